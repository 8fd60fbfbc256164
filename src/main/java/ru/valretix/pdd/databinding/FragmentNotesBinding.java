/*
 * Wraps the fragment_notes layout, a RelativeLayout root holding a RecyclerView and a ScrollView,
 * in typed references. Both inflate overloads produce the view tree and pass the root to bind.
 * bind finds the two children by ID and builds the instance when both are present; otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class FragmentNotesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView notesRecyclerView;

    @NonNull
    public final ScrollView nothingNotesPanel;

    private FragmentNotesBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView notesRecyclerView, @NonNull ScrollView nothingNotesPanel) {
        this.rootView = rootView;
        this.notesRecyclerView = notesRecyclerView;
        this.nothingNotesPanel = nothingNotesPanel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached result: with no parent, there are no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters during inflation. Attachment happens through
        // addView and requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_notes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotesBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // With notesRecyclerView found and nothingNotesPanel absent, id holds
        // R.id.nothingNotesPanel when the block exits, and that is the name reported below.
        missingId: {
            id = R.id.notesRecyclerView;
            RecyclerView notesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (notesRecyclerView == null) {
                break missingId;
            }

            id = R.id.nothingNotesPanel;
            ScrollView nothingNotesPanel = ViewBindings.findChildViewById(rootView, id);
            if (nothingNotesPanel == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a RelativeLayout.
            return new FragmentNotesBinding((RelativeLayout) rootView, notesRecyclerView,
                    nothingNotesPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
