/*
 * Wraps the OSAGO screen layout, exposing its app bar, toolbar, pager and tab strip as public
 * final fields. The inflate overloads create the view tree and pass it to bind. bind checks each
 * required child in turn and builds the instance only when none is missing. Otherwise it throws,
 * naming the first id that could not be found.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ru.valretix.pdd.R;

public final class ActivityOsagoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final ViewPager osagoPager;

  @NonNull
  public final TabLayout osagoTab;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Only bind calls this constructor, so every field is set to a view that was actually found.
   */
  private ActivityOsagoBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout mainLayout, @NonNull ViewPager osagoPager,
      @NonNull TabLayout osagoTab, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.mainLayout = mainLayout;
    this.osagoPager = osagoPager;
    this.osagoTab = osagoTab;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOsagoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOsagoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. When attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_osago, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOsagoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump to one shared error path. id always holds the
    // id being looked up at that moment.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The root itself serves as mainLayout. The cast throws ClassCastException if the layout's
      // root is not a CoordinatorLayout, and it runs only after appBar has been found.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.osagoPager;
      ViewPager osagoPager = ViewBindings.findChildViewById(rootView, id);
      if (osagoPager == null) {
        break missingId;
      }

      id = R.id.osagoTab;
      TabLayout osagoTab = ViewBindings.findChildViewById(rootView, id);
      if (osagoTab == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivityOsagoBinding((CoordinatorLayout) rootView, appBar, mainLayout, osagoPager,
          osagoTab, toolBar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
