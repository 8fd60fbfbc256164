/*
 * Wraps a view inflated from content_header_item, whose root is itself a TextView; that same view
 * is exposed as headerContentText and returned by getRoot. bind performs no id lookups, so the
 * only ways it fails are a null argument or a root that is not a TextView.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.valretix.pdd.R;

public final class ContentHeaderItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as rootView, because bind passes the cast root for both constructor arguments.
     */
    @NonNull
    public final TextView headerContentText;

    private ContentHeaderItemBinding(@NonNull TextView rootView,
                                     @NonNull TextView headerContentText) {
        this.rootView = rootView;
        this.headerContentText = headerContentText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.content_header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentHeaderItemBinding bind(@NonNull View rootView) {
        // A null rootView throws here with the message rootView, before the cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The whole layout is this one TextView, so the header text is the root itself and no
        // child search is needed.
        TextView headerContentText = ((TextView) rootView);
        return new ContentHeaderItemBinding(((TextView) rootView), headerContentText);
    }
}
