/*
 * Wraps the fragment_apps layout, whose root is itself a RecyclerView. inflate builds the tree,
 * and bind wraps the root without any child lookup.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.valretix.pdd.R;

public final class FragmentAppsBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView appsRecyclerView;

    private FragmentAppsBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView appsRecyclerView) {
        this.rootView = rootView;
        this.appsRecyclerView = appsRecyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that parent supplies layout parameters. addView then needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppsBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is done here because the root is the list itself; a root of any other
        // type fails this cast.
        RecyclerView appsRecyclerView = (RecyclerView) rootView;

        return new FragmentAppsBinding((RecyclerView) rootView, appsRecyclerView);
    }
}
