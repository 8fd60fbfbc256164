/*
 * Wraps a view inflated from content_item, whose root is a LinearLayout, and exposes an image
 * view, two text views and an inner RelativeLayout. Both inflate overloads end in bind, which
 * finds fixView, lineContentView, nameContentText and relativeLayout in that order. It builds the
 * binding only when all four are found and otherwise throws, naming the first one missing.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class ContentItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Image view found under R.id.fixView; inside bind it is held in the local named fixCircle.
     */
    @NonNull
    public final ImageView fixView;

    @NonNull
    public final TextView lineContentView;

    @NonNull
    public final TextView nameContentText;
    /**
     * Inner layout found by id under the root, so it is a different object from rootView.
     */
    @NonNull
    public final RelativeLayout relativeLayout;

    private ContentItemBinding(@NonNull LinearLayout rootView,
                               @NonNull ImageView fixView,
                               @NonNull TextView lineContentView,
                               @NonNull TextView nameContentText,
                               RelativeLayout relativeLayout) {
        this.rootView = rootView;
        this.fixView = fixView;
        this.lineContentView = lineContentView;
        this.nameContentText = nameContentText;
        this.relativeLayout = relativeLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(R.layout.content_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentItemBinding bind(@NonNull View rootView) {
        int id = R.id.fixView;
        // The local fixCircle holds the view with id R.id.fixView and is passed to the constructor
        // as fixView.
        ImageView fixCircle = ViewBindings.findChildViewById(rootView, id);
        if (fixCircle != null) {
            id = R.id.lineContentView;
            TextView lineContentView = ViewBindings.findChildViewById(rootView, id);
            if (lineContentView != null) {
                id = R.id.nameContentText;
                TextView nameContentText = ViewBindings.findChildViewById(rootView, id);
                if (nameContentText != null) {
                    // This last lookup runs only after the first three succeeded; if it fails, id
                    // stays at R.id.relativeLayout for the error message.
                    id = R.id.relativeLayout;
                    RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
                    if (relativeLayout != null) {
                        return new ContentItemBinding(((LinearLayout) rootView), fixCircle, lineContentView, nameContentText, relativeLayout);
                    }
                }
            }
        }
        // For example, if nameContentText is missing, id holds R.id.nameContentText, and the
        // exception message names that resource.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
