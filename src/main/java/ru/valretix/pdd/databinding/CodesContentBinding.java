/*
 * Wraps a view inflated from codes_content, whose root is a RelativeLayout, and exposes a
 * RecyclerView together with a scroll panel alongside it. The inflate overloads create the view
 * and call bind. bind takes the root itself as codesContent and looks up the other two by id,
 * throwing if either is absent.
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

public final class CodesContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Refers to the root view itself, so it is the same object that getRoot returns.
     */
    @NonNull
    public final RelativeLayout codesContent;
    @NonNull
    public final RecyclerView codesRecyclerView;

    @NonNull
    public final ScrollView nothingPanel;

    private CodesContentBinding(@NonNull RelativeLayout rootView,
                                @NonNull RelativeLayout codesContent,
                                @NonNull RecyclerView codesRecyclerView,
                                @NonNull ScrollView nothingPanel) {
        this.rootView = rootView;
        this.codesContent = codesContent;
        this.codesRecyclerView = codesRecyclerView;
        this.nothingPanel = nothingPanel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CodesContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CodesContentBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.codes_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CodesContentBinding bind(@NonNull View rootView) {
        // The root cast happens before any lookup, so a root of another type fails with
        // ClassCastException before the id checks run.
        RelativeLayout codesContent = (RelativeLayout) rootView;
        int id = R.id.codesRecyclerView;
        RecyclerView codesRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (codesRecyclerView != null) {
            // nothingPanel is looked up only after codesRecyclerView was found; id follows along
            // so the error names the failing child.
            id = R.id.nothingPanel;
            ScrollView nothingPanel = ViewBindings.findChildViewById(rootView, id);
            if (nothingPanel != null) {
                return new CodesContentBinding(((RelativeLayout) rootView), codesContent,
                        codesRecyclerView, nothingPanel);
            }
        }
        // For example, a layout without codesRecyclerView leaves id at R.id.codesRecyclerView, and
        // the NullPointerException message names it.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
