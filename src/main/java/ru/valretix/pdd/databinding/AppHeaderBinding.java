/*
 * Wraps a view inflated from app_header, whose root is a LinearLayout, with a single header text
 * view. Inflation goes through bind, which requires that text view and throws if it is absent.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class AppHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView headerText;

    private AppHeaderBinding(@NonNull LinearLayout rootView,
                             @NonNull TextView headerText) {
        this.rootView = rootView;
        this.headerText = headerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // A given parent only supplies layout params here; the root is added to it only through
        // addView when attachToParent is true.
        View root = inflater.inflate(R.layout.app_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppHeaderBinding bind(@NonNull View rootView) {
        // Only one child is required, so a single null check decides between building the binding
        // and throwing.
        int id = R.id.headerText;
        TextView headerText = ViewBindings.findChildViewById(rootView, id);
        if (headerText != null) {
            return new AppHeaderBinding(((LinearLayout) rootView), headerText);
        }
        // Only reached if headerText is missing; the message then carries the resource name of
        // R.id.headerText.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
