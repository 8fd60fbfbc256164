/*
 * Wraps the activity_codes layout so callers reach its views through typed final fields instead of
 * repeated id lookups. A caller either inflates the layout, which then hands the new root to bind,
 * or passes an existing root straight to bind. bind resolves each required child by id and wraps
 * the content and search children in their own binding objects. If any id is absent it throws a
 * NullPointerException naming that id, so a constructed instance never holds a null field.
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

public final class ActivityCodesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CodesContentBinding activityCodesContent;

  @NonNull
  public final SearchToolbarBinding activitySearch;

  @NonNull
  public final BannerAdView adViewCodesYandex;

  @NonNull
  public final AppBarLayout codesAppBar;

  /**
   * Same object as rootView; bind gets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  private ActivityCodesBinding(@NonNull RelativeLayout rootView,
      @NonNull CodesContentBinding activityCodesContent,
      @NonNull SearchToolbarBinding activitySearch, @NonNull BannerAdView adViewCodesYandex,
      @NonNull AppBarLayout codesAppBar, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.activityCodesContent = activityCodesContent;
    this.activitySearch = activitySearch;
    this.adViewCodesYandex = adViewCodesYandex;
    this.codesAppBar = codesAppBar;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCodesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params come from it, and attaching is done separately
    // below. When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_codes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.activityCodesContent;
      View activityCodesContent = ViewBindings.findChildViewById(rootView, id);
      if (activityCodesContent == null) {
        break missingId;
      }
      // The child is checked for null before it is wrapped, so a missing include ends in the
      // labelled break rather than being passed on as null.
      CodesContentBinding binding_activityCodesContent = CodesContentBinding.bind(activityCodesContent);

      id = R.id.activitySearch;
      View activitySearch = ViewBindings.findChildViewById(rootView, id);
      if (activitySearch == null) {
        break missingId;
      }
      SearchToolbarBinding binding_activitySearch = SearchToolbarBinding.bind(activitySearch);

      id = R.id.adViewCodesYandex;
      // The generic result is cast to BannerAdView at this assignment, so a view of another class
      // under this id throws ClassCastException instead of breaking out.
      BannerAdView adViewCodesYandex = ViewBindings.findChildViewById(rootView, id);
      if (adViewCodesYandex == null) {
        break missingId;
      }

      id = R.id.codesAppBar;
      AppBarLayout codesAppBar = ViewBindings.findChildViewById(rootView, id);
      if (codesAppBar == null) {
        break missingId;
      }

      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new ActivityCodesBinding((RelativeLayout) rootView, binding_activityCodesContent,
          binding_activitySearch, adViewCodesYandex, codesAppBar, mainLayout);
    }
    // id still holds the last id tried. For example, if activitySearch is absent, the message
    // names activitySearch even though the content child was already bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
