/*
 * Wraps the products screen layout, exposing its toolbar, pager and tab strip as public final
 * fields beside the root. The inflate overloads create the tree and bind resolves the children.
 * Instances exist only when every required child was found, because the constructor is private and
 * called only from bind.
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

public final class ActivityProductsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final ViewPager productsPager;

  @NonNull
  public final TabLayout productsTab;

  @NonNull
  public final Toolbar productsToolbar;

  /**
   * Private: bind is the only caller, after all lookups succeed.
   */
  private ActivityProductsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout mainLayout, @NonNull ViewPager productsPager,
      @NonNull TabLayout productsTab, @NonNull Toolbar productsToolbar) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.productsPager = productsPager;
    this.productsTab = productsTab;
    this.productsToolbar = productsToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. When attachToParent is true it must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast happens before any lookup, so a root that is not a CoordinatorLayout fails
      // with ClassCastException before any id is checked.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      // Each step sets id first, so a failed check below leaves this id for the error message.
      id = R.id.productsPager;
      ViewPager productsPager = ViewBindings.findChildViewById(rootView, id);
      if (productsPager == null) {
        break missingId;
      }

      id = R.id.productsTab;
      TabLayout productsTab = ViewBindings.findChildViewById(rootView, id);
      if (productsTab == null) {
        break missingId;
      }

      id = R.id.productsToolbar;
      Toolbar productsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (productsToolbar == null) {
        break missingId;
      }

      return new ActivityProductsBinding((CoordinatorLayout) rootView, mainLayout, productsPager,
          productsTab, productsToolbar);
    }
    // Converts the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
