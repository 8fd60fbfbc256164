/*
 * Wraps the activity_favorite layout, whose root is a CoordinatorLayout, and exposes an ad banner,
 * a pager, tabs and a toolbar as typed fields. None of these is an include, so bind assigns each
 * lookup result directly, with no nested binding. inflate creates the tree and delegates to bind.
 * bind checks the four ids in order and throws a NullPointerException naming the first absent one.
 * Otherwise it builds the binding with the root cast to CoordinatorLayout.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yandex.mobile.ads.banner.BannerAdView;

import ru.valretix.pdd.R;

public final class ActivityFavoriteBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BannerAdView adViewFavoriteYandex;

  @NonNull
  public final ViewPager favoritePager;

  @NonNull
  public final TabLayout favoriteTab;

  @NonNull
  public final Toolbar favoriteToolbar;

  /**
   * Same reference as rootView, obtained by casting the root.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  private ActivityFavoriteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BannerAdView adViewFavoriteYandex, @NonNull ViewPager favoritePager,
      @NonNull TabLayout favoriteTab, @NonNull Toolbar favoriteToolbar,
      @NonNull CoordinatorLayout mainLayout) {
    this.rootView = rootView;
    this.adViewFavoriteYandex = adViewFavoriteYandex;
    this.favoritePager = favoritePager;
    this.favoriteTab = favoriteTab;
    this.favoriteToolbar = favoriteToolbar;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the explicit addView below does, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.adViewFavoriteYandex;
      // The lookup result is cast to BannerAdView here; a different view class under this id
      // throws ClassCastException rather than taking the missing-id path.
      BannerAdView adViewFavoriteYandex = ViewBindings.findChildViewById(rootView, id);
      if (adViewFavoriteYandex == null) {
        break missingId;
      }

      id = R.id.favoritePager;
      ViewPager favoritePager = ViewBindings.findChildViewById(rootView, id);
      if (favoritePager == null) {
        break missingId;
      }

      id = R.id.favoriteTab;
      TabLayout favoriteTab = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTab == null) {
        break missingId;
      }

      id = R.id.favoriteToolbar;
      Toolbar favoriteToolbar = ViewBindings.findChildViewById(rootView, id);
      if (favoriteToolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after all four
      // lookups have passed.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      return new ActivityFavoriteBinding((CoordinatorLayout) rootView, adViewFavoriteYandex,
          favoritePager, favoriteTab, favoriteToolbar, mainLayout);
    }
    // With the pager absent, the ad view lookup has succeeded and id holds R.id.favoritePager, so
    // that name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
