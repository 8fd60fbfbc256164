/*
 * Wraps a view inflated from activity_signs, whose root is a RelativeLayout, and exposes its
 * search toolbar, signs list, banner ad view and app bar as typed fields. Callers either inflate
 * the layout with one of the inflate overloads or pass an already inflated view to bind. Both
 * paths end in bind, which looks up each child by id in a fixed order and builds the instance only
 * when every lookup succeeds. The toolbar and list are wrapped in their own bindings, so their
 * inner views are reached through those objects.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yandex.mobile.ads.banner.BannerAdView;

import ru.valretix.pdd.R;

public final class ActivitySignsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SearchToolbarBinding activitySearch;

    @NonNull
    public final SignsListBinding activitySignsList;

    @NonNull
    public final BannerAdView adViewSignsYandex;

    @NonNull
    public final RelativeLayout mainLayout;

    @NonNull
    public final AppBarLayout signsAppBar;

    private ActivitySignsBinding(@NonNull RelativeLayout rootView,
                                 @NonNull SearchToolbarBinding activitySearch,
                                 @NonNull SignsListBinding activitySignsList,
                                 @NonNull BannerAdView adViewSignsYandex,
                                 @NonNull RelativeLayout mainLayout,
                                 @NonNull AppBarLayout signsAppBar) {
        this.rootView = rootView;
        this.activitySearch = activitySearch;
        this.activitySignsList = activitySignsList;
        this.adViewSignsYandex = adViewSignsYandex;
        this.mainLayout = mainLayout;
        this.signsAppBar = signsAppBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated view stays detached and gets no layout params from a
        // parent; the caller places it, for example as the activity content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignsBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The inflater is never asked to attach; a non-null parent only supplies layout params,
        // and the actual attach is the explicit addView below when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_signs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional attach, and the lookups search only below root, so the
        // result is the same whether or not the view was added.
        return bind(root);
    }

    @NonNull
    public static ActivitySignsBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, if one fails, the code after the nested
        // checks reports the id that was tried last.
        int id = R.id.activitySearch;
        View activitySearch = ViewBindings.findChildViewById(rootView, id);
        if (activitySearch != null) {
            SearchToolbarBinding searchToolbarBinding = SearchToolbarBinding.bind(activitySearch);
            id = R.id.activitySignsList;
            View activitySignsList = ViewBindings.findChildViewById(rootView, id);
            if (activitySignsList != null) {
                SignsListBinding signsListBinding = SignsListBinding.bind(activitySignsList);
                id = R.id.adViewSignsYandex;
                BannerAdView adViewSignsYandex = ViewBindings.findChildViewById(rootView, id);
                if (adViewSignsYandex != null) {
                    // The root itself serves as the main layout, so no lookup is needed; the cast
                    // throws ClassCastException if the root is not a RelativeLayout.
                    RelativeLayout mainLayout = ((RelativeLayout) rootView);
                    id = R.id.signsAppBar;
                    AppBarLayout signsAppBar = ViewBindings.findChildViewById(rootView, id);
                    if (signsAppBar != null) {
                        return new ActivitySignsBinding(((RelativeLayout) rootView), searchToolbarBinding,
                                signsListBinding, adViewSignsYandex, mainLayout, signsAppBar);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if signsAppBar is absent, id
        // still holds R.id.signsAppBar and the exception message names that resource.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
