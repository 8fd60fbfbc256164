/*
 * Wraps the activity_main layout, rooted in a DrawerLayout, and exposes its content and toolbar
 * includes, bottom panel controls, app bar and navigation list as typed fields. inflate creates
 * the tree and delegates to bind. bind resolves the children by id in a fixed order and wraps the
 * two includes in their own binding objects. It takes the drawer from the root itself rather than
 * by lookup. The first absent id ends binding with a NullPointerException naming it, so every
 * field of a built instance is non-null.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.valretix.pdd.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Binding for the included content layout, built from the child found under
   * R.id.activityContent.
   */
  @NonNull
  public final MainContentBinding activityContent;

  @NonNull
  public final MainToolbarBinding activityToolbar;

  @NonNull
  public final LinearLayout bottomPanelNavigation;

  @NonNull
  public final TextView countCircle;

  @NonNull
  public final ImageView editBottom;

  @NonNull
  public final ImageView likeBottom;

  @NonNull
  public final AppBarLayout mainAppBar;

  /**
   * Same object as rootView; it is the root cast to DrawerLayout, not a looked-up child.
   */
  @NonNull
  public final DrawerLayout mainDrawer;

  @NonNull
  public final RecyclerView mainNavigationMenu;

  @NonNull
  public final ImageView searchBottom;

  @NonNull
  public final ImageView updatesBottom;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull MainContentBinding activityContent, @NonNull MainToolbarBinding activityToolbar,
      @NonNull LinearLayout bottomPanelNavigation, @NonNull TextView countCircle,
      @NonNull ImageView editBottom, @NonNull ImageView likeBottom,
      @NonNull AppBarLayout mainAppBar, @NonNull DrawerLayout mainDrawer,
      @NonNull RecyclerView mainNavigationMenu, @NonNull ImageView searchBottom,
      @NonNull ImageView updatesBottom) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.activityToolbar = activityToolbar;
    this.bottomPanelNavigation = bottomPanelNavigation;
    this.countCircle = countCircle;
    this.editBottom = editBottom;
    this.likeBottom = likeBottom;
    this.mainAppBar = mainAppBar;
    this.mainDrawer = mainDrawer;
    this.mainNavigationMenu = mainNavigationMenu;
    this.searchBottom = searchBottom;
    this.updatesBottom = updatesBottom;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching happens below and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.activityContent;
      View activityContent = ViewBindings.findChildViewById(rootView, id);
      if (activityContent == null) {
        break missingId;
      }
      // The include is checked before it is wrapped, so a missing include is reported by id rather
      // than passed on as null.
      MainContentBinding binding_activityContent = MainContentBinding.bind(activityContent);

      id = R.id.activityToolbar;
      View activityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbar == null) {
        break missingId;
      }
      MainToolbarBinding binding_activityToolbar = MainToolbarBinding.bind(activityToolbar);

      id = R.id.bottomPanelNavigation;
      // Assigning to LinearLayout casts the generic result, so a different view class under this
      // id throws ClassCastException.
      LinearLayout bottomPanelNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanelNavigation == null) {
        break missingId;
      }

      id = R.id.countCircle;
      TextView countCircle = ViewBindings.findChildViewById(rootView, id);
      if (countCircle == null) {
        break missingId;
      }

      id = R.id.editBottom;
      ImageView editBottom = ViewBindings.findChildViewById(rootView, id);
      if (editBottom == null) {
        break missingId;
      }

      id = R.id.likeBottom;
      ImageView likeBottom = ViewBindings.findChildViewById(rootView, id);
      if (likeBottom == null) {
        break missingId;
      }

      id = R.id.mainAppBar;
      AppBarLayout mainAppBar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppBar == null) {
        break missingId;
      }

      // This cast sits between lookups but does not change id. A root that is not a DrawerLayout
      // throws ClassCastException here, before the remaining three ids are checked.
      DrawerLayout mainDrawer = (DrawerLayout) rootView;

      // Lookups resume after the drawer cast; a missing navigation list still reports
      // R.id.mainNavigationMenu because id is set first.
      id = R.id.mainNavigationMenu;
      RecyclerView mainNavigationMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainNavigationMenu == null) {
        break missingId;
      }

      id = R.id.searchBottom;
      ImageView searchBottom = ViewBindings.findChildViewById(rootView, id);
      if (searchBottom == null) {
        break missingId;
      }

      id = R.id.updatesBottom;
      ImageView updatesBottom = ViewBindings.findChildViewById(rootView, id);
      if (updatesBottom == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as mainDrawer, so both fields refer to
      // the same DrawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, binding_activityContent,
          binding_activityToolbar, bottomPanelNavigation, countCircle, editBottom, likeBottom,
          mainAppBar, mainDrawer, mainNavigationMenu, searchBottom, updatesBottom);
    }
    // id holds the last id tried. For example, if all lookups succeed until searchBottom, the
    // message names searchBottom, not updatesBottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
