/*
 * Wraps a view inflated from app_item, whose root is a RelativeLayout, and exposes an image view
 * and two text views. Both inflate overloads end in bind, which checks bookImage, maxBookText and
 * minBookText in that order. It builds the binding only when all three exist; otherwise it throws,
 * naming the first one that is missing.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class AppItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView bookImage;

    @NonNull
    public final TextView maxBookText;

    @NonNull
    public final TextView minBookText;

    private AppItemBinding(@NonNull RelativeLayout rootView,
                           @NonNull ImageView bookImage,
                           @NonNull TextView maxBookText,
                           @NonNull TextView minBookText) {
        this.rootView = rootView;
        this.bookImage = bookImage;
        this.maxBookText = maxBookText;
        this.minBookText = minBookText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppItemBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Inflating without attaching keeps layout params from any given parent, while the
        // explicit addView below decides whether the view actually joins it.
        View root = inflater.inflate(R.layout.app_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppItemBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress; for example, if bookImage is found but maxBookText is
        // not, id ends at R.id.maxBookText.
        int id = R.id.bookImage;
        ImageView bookImage = ViewBindings.findChildViewById(rootView, id);
        if (bookImage != null) {
            id = R.id.maxBookText;
            TextView maxBookText = ViewBindings.findChildViewById(rootView, id);
            if (maxBookText != null) {
                id = R.id.minBookText;
                TextView minBookText = ViewBindings.findChildViewById(rootView, id);
                if (minBookText != null) {
                    // The root is cast to RelativeLayout, so binding a view whose root is another
                    // type throws ClassCastException instead of the missing-view error.
                    return new AppItemBinding(((RelativeLayout) rootView), bookImage, maxBookText, minBookText);
                }
            }
        }
        // The message uses the full resource name of the last id that was tried, which is the
        // missing child.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
