/*
 * Wraps the sign contents screen layout, exposing its toolbar, pager and tab strip as public final
 * fields. The inflate overloads create the view tree, and bind checks each required child in turn.
 * bind returns a new instance only when all are found; otherwise it throws a NullPointerException
 * naming the first missing id.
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

import ru.valretix.pdd.R;

public final class ActivitySignContentsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final ViewPager signContentsPager;

  @NonNull
  public final TabLayout signContentsTab;

  @NonNull
  public final Toolbar signContentsToolbar;

  /**
   * Private: instances come only from bind, which rejects any null view first.
   */
  private ActivitySignContentsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout mainLayout, @NonNull ViewPager signContentsPager,
      @NonNull TabLayout signContentsTab, @NonNull Toolbar signContentsToolbar) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.signContentsPager = signContentsPager;
    this.signContentsTab = signContentsTab;
    this.signContentsToolbar = signContentsToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignContentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout parameters. Attaching happens explicitly when requested, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignContentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casting the root comes first, so a root of the wrong type fails with ClassCastException
      // before any child lookup.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      // Setting id before each lookup keeps the failing id available after a break. For example,
      // if signContentsTab is absent, the toolbar is never searched for.
      id = R.id.signContentsPager;
      ViewPager signContentsPager = ViewBindings.findChildViewById(rootView, id);
      if (signContentsPager == null) {
        break missingId;
      }

      id = R.id.signContentsTab;
      TabLayout signContentsTab = ViewBindings.findChildViewById(rootView, id);
      if (signContentsTab == null) {
        break missingId;
      }

      id = R.id.signContentsToolbar;
      Toolbar signContentsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (signContentsToolbar == null) {
        break missingId;
      }

      return new ActivitySignContentsBinding((CoordinatorLayout) rootView, mainLayout,
          signContentsPager, signContentsTab, signContentsToolbar);
    }
    // The missing id's resource name becomes part of the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
