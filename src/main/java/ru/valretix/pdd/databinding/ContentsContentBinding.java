/*
 * Wraps the contents_content layout, a RelativeLayout root holding a TextView, a RecyclerView and
 * a ScrollView, in typed references. Both inflate overloads build the view tree and pass its root
 * to bind. bind finds each child by ID before it calls the private constructor, so an instance
 * exists only when all three views were found.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class ContentsContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView changesText;

    @NonNull
    public final RecyclerView contentsRecyclerView;

    @NonNull
    public final ScrollView nothingPanel;

    private ContentsContentBinding(@NonNull RelativeLayout rootView, @NonNull TextView changesText,
            @NonNull RecyclerView contentsRecyclerView, @NonNull ScrollView nothingPanel) {
        this.rootView = rootView;
        this.changesText = changesText;
        this.contentsRecyclerView = contentsRecyclerView;
        this.nothingPanel = nothingPanel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentsContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the returned root is detached and gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentsContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets parent supply layout parameters. The view is added
        // below only when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.contents_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentsContentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The lookups run in order and stop at the first miss, which leaves that view's ID in id.
        // For example, with changesText found but contentsRecyclerView absent, the exception names
        // R.id.contentsRecyclerView.
        missingId: {
            id = R.id.changesText;
            TextView changesText = ViewBindings.findChildViewById(rootView, id);
            if (changesText == null) {
                break missingId;
            }

            id = R.id.contentsRecyclerView;
            RecyclerView contentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (contentsRecyclerView == null) {
                break missingId;
            }

            id = R.id.nothingPanel;
            ScrollView nothingPanel = ViewBindings.findChildViewById(rootView, id);
            if (nothingPanel == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails this cast with ClassCastException.
            return new ContentsContentBinding((RelativeLayout) rootView, changesText,
                    contentsRecyclerView, nothingPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
