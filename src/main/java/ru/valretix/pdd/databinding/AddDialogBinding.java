/*
 * Wraps a view inflated from add_dialog, whose root is a LinearLayout, and holds an edit field,
 * two text views and an image button. Inflation and binding share one path: inflate builds the
 * view tree, then bind resolves the four children by id in declaration order. It returns a binding
 * only when all four are found and throws otherwise.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class AddDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Editable field found under R.id.noteAddData; callers read or set its text through this
     * reference.
     */
    @NonNull
    public final EditText noteAddData;

    @NonNull
    public final TextView noteAddHead;

    @NonNull
    public final TextView noteAddName;

    /**
     * Image view found under R.id.voiceAddButton; this class attaches no click handling to it.
     */
    @NonNull
    public final ImageView voiceAddButton;

    private AddDialogBinding(@NonNull LinearLayout rootView,
                             @NonNull EditText noteAddData,
                             @NonNull TextView noteAddHead,
                             @NonNull TextView noteAddName,
                             @NonNull ImageView voiceAddButton) {
        this.rootView = rootView;
        this.noteAddData = noteAddData;
        this.noteAddHead = noteAddHead;
        this.noteAddName = noteAddName;
        this.voiceAddButton = voiceAddButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddDialogBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The view is created detached and attached only via addView when attachToParent is true,
        // so bind sees the full tree either way.
        View root = inflater.inflate(R.layout.add_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddDialogBinding bind(@NonNull View rootView) {
        // Lookups are nested so that each one runs only if the previous one succeeded, and id is
        // updated before each lookup so it records the one that failed.
        int id = R.id.noteAddData;
        EditText noteAddData = ViewBindings.findChildViewById(rootView, id);
        if (noteAddData != null) {
            id = R.id.noteAddHead;
            TextView noteAddHead = ViewBindings.findChildViewById(rootView, id);
            if (noteAddHead != null) {
                id = R.id.noteAddName;
                TextView noteAddName = ViewBindings.findChildViewById(rootView, id);
                if (noteAddName != null) {
                    id = R.id.voiceAddButton;
                    ImageView voiceAddButton = ViewBindings.findChildViewById(rootView, id);
                    if (voiceAddButton != null) {
                        // Reached only when all four children are non-null; the cast requires the
                        // layout's root to be a LinearLayout.
                        return new AddDialogBinding(((LinearLayout) rootView), noteAddData, noteAddHead,
                                noteAddName, voiceAddButton);
                    }
                }
            }
        }
        // For example, if noteAddName is missing, the first two checks pass, id holds
        // R.id.noteAddName, and the NullPointerException message ends with that resource's full
        // name.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
