/*
 * Wraps the penalty screen layout, exposing the search toolbar binding, a banner ad view, the
 * pager and the tab strip as public final fields. Both inflate overloads end in bind. bind walks
 * the required ids in a fixed order and returns a new instance only if every one resolves. The
 * first id that is absent stops the walk and is reported in a NullPointerException. mainLayout is
 * not looked up; it is the root view cast to CoordinatorLayout.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yandex.mobile.ads.banner.BannerAdView;

import ru.valretix.pdd.R;

public final class ActivityPenaltyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SearchToolbarBinding activitySearch;

  @NonNull
  public final BannerAdView adViewPenaltyYandex;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final ViewPager penaltyContentsPager;

  @NonNull
  public final TabLayout penaltyContentsTab;

  /**
   * Reachable only from bind, which passes views it has already checked for null.
   */
  private ActivityPenaltyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SearchToolbarBinding activitySearch, @NonNull BannerAdView adViewPenaltyYandex,
      @NonNull CoordinatorLayout mainLayout, @NonNull ViewPager penaltyContentsPager,
      @NonNull TabLayout penaltyContentsTab) {
    this.rootView = rootView;
    this.activitySearch = activitySearch;
    this.adViewPenaltyYandex = adViewPenaltyYandex;
    this.mainLayout = mainLayout;
    this.penaltyContentsPager = penaltyContentsPager;
    this.penaltyContentsTab = penaltyContentsTab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPenaltyBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPenaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation rather than by the inflater. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_penalty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPenaltyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return and falls through to the error path, where id is
    // the one that failed.
    missingId: {
      id = R.id.activitySearch;
      View activitySearch = ViewBindings.findChildViewById(rootView, id);
      if (activitySearch == null) {
        break missingId;
      }
      // The nested toolbar binding is built from the included view before the ad view is checked.
      // If the nested bind throws, its own exception propagates from here.
      SearchToolbarBinding binding_activitySearch = SearchToolbarBinding.bind(activitySearch);

      id = R.id.adViewPenaltyYandex;
      BannerAdView adViewPenaltyYandex = ViewBindings.findChildViewById(rootView, id);
      if (adViewPenaltyYandex == null) {
        break missingId;
      }

      // Same object as rootView; a root of any other type fails here with ClassCastException.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.penaltyContentsPager;
      ViewPager penaltyContentsPager = ViewBindings.findChildViewById(rootView, id);
      if (penaltyContentsPager == null) {
        break missingId;
      }

      id = R.id.penaltyContentsTab;
      TabLayout penaltyContentsTab = ViewBindings.findChildViewById(rootView, id);
      if (penaltyContentsTab == null) {
        break missingId;
      }

      return new ActivityPenaltyBinding((CoordinatorLayout) rootView, binding_activitySearch,
          adViewPenaltyYandex, mainLayout, penaltyContentsPager, penaltyContentsTab);
    }
    // The resource name of the missing id becomes part of the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
