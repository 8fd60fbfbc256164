/*
 * Wraps the fragment_sign_content layout, a RelativeLayout root holding a TextView and a
 * RecyclerView, in typed references. inflate builds the tree from the layout and passes the root
 * to bind. bind finds both children by ID and returns an instance only when both exist; otherwise
 * it throws a NullPointerException naming the first missing ID.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class FragmentSignContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView changesSignText;

    @NonNull
    public final RecyclerView signRecyclerView;

    private FragmentSignContentBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView changesSignText, @NonNull RecyclerView signRecyclerView) {
        this.rootView = rootView;
        this.changesSignText = changesSignText;
        this.signRecyclerView = signRecyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root; no parent is involved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSignContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters during inflation. The view is attached
        // through addView on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_sign_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignContentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // changesSignText is checked first, so if both views are absent the message names
        // R.id.changesSignText. If only the list is absent, it names R.id.signRecyclerView.
        missingId: {
            id = R.id.changesSignText;
            TextView changesSignText = ViewBindings.findChildViewById(rootView, id);
            if (changesSignText == null) {
                break missingId;
            }

            id = R.id.signRecyclerView;
            RecyclerView signRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (signRecyclerView == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new FragmentSignContentBinding((RelativeLayout) rootView, changesSignText,
                    signRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
