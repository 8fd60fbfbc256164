/*
 * Wraps a view inflated from activity_update, whose root is a RelativeLayout, and gives typed
 * access to its toolbar, its changes list container and its app bar. Both inflate overloads funnel
 * into bind, which checks the required children in order: toolbar, then list, then app bar. It
 * constructs the binding only if all three are present, and otherwise throws with the resource
 * name of the first missing id.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.valretix.pdd.R;

public final class ActivityUpdateBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MainToolbarBinding activityToolbar;

    @NonNull
    public final LinearLayout changesLinearList;

    @NonNull
    public final RelativeLayout mainLayout;

    @NonNull
    public final AppBarLayout updateAppBar;

    private ActivityUpdateBinding(@NonNull RelativeLayout rootView,
                                  @NonNull MainToolbarBinding activityToolbar,
                                  @NonNull LinearLayout changesLinearList,
                                  @NonNull RelativeLayout mainLayout,
                                  @NonNull AppBarLayout updateAppBar) {
        this.rootView = rootView;
        this.activityToolbar = activityToolbar;
        this.changesLinearList = changesLinearList;
        this.mainLayout = mainLayout;
        this.updateAppBar = updateAppBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToParent is handled by the addView call below rather than by the inflater; a
        // parent passed here only shapes the root's layout params.
        View root = inflater.inflate(R.layout.activity_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateBinding bind(@NonNull View rootView) {
        // Each lookup updates id first, so a failed check leaves id pointing at the missing view
        // for the error message.
        int id = R.id.activityToolbar;
        View activityToolbar = ViewBindings.findChildViewById(rootView, id);
        if (activityToolbar != null) {
            MainToolbarBinding mainToolbarBinding = MainToolbarBinding.bind(activityToolbar);
            id = R.id.changesLinearList;
            LinearLayout changesLinearList = ViewBindings.findChildViewById(rootView, id);
            if (changesLinearList != null) {
                // mainLayout is the root itself, taken by cast rather than found by id, so it is
                // identical to what getRoot returns.
                RelativeLayout mainLayout = (RelativeLayout) rootView;
                id = R.id.updateAppBar;
                AppBarLayout updateAppBar = ViewBindings.findChildViewById(rootView, id);
                if (updateAppBar != null) {
                    return new ActivityUpdateBinding((RelativeLayout) rootView, mainToolbarBinding, changesLinearList,
                            mainLayout, updateAppBar);
                }
            }
        }
        // Any null lookup falls through to here; for example, a layout without changesLinearList
        // leaves id at R.id.changesLinearList, and the message names it.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
