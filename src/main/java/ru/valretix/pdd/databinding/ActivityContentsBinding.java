/*
 * Wraps the activity_contents layout in one object whose final fields give typed access to its
 * required views and included sub-layouts. inflate creates the view tree and then delegates to
 * bind. bind looks up the contents and search includes and the app bar by id, wraps the includes
 * in their own bindings, and casts the root for the rest. If a required id is absent, construction
 * stops with a NullPointerException that names that id.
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

import ru.valretix.pdd.R;

public final class ActivityContentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContentsContentBinding activityContents;

  @NonNull
  public final SearchToolbarBinding activitySearch;

  @NonNull
  public final AppBarLayout contentsAppBar;

  /**
   * The root itself, cast to RelativeLayout; rootView and this field hold the same reference.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  private ActivityContentsBinding(@NonNull RelativeLayout rootView,
      @NonNull ContentsContentBinding activityContents,
      @NonNull SearchToolbarBinding activitySearch, @NonNull AppBarLayout contentsAppBar,
      @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.activityContents = activityContents;
    this.activitySearch = activitySearch;
    this.contentsAppBar = contentsAppBar;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root without a parent and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled separately, and only after inflation succeeds; a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.activityContents;
      View activityContents = ViewBindings.findChildViewById(rootView, id);
      if (activityContents == null) {
        break missingId;
      }
      // Only a non-null child reaches ContentsContentBinding.bind; a missing one has already
      // broken out above.
      ContentsContentBinding binding_activityContents = ContentsContentBinding.bind(activityContents);

      id = R.id.activitySearch;
      View activitySearch = ViewBindings.findChildViewById(rootView, id);
      if (activitySearch == null) {
        break missingId;
      }
      SearchToolbarBinding binding_activitySearch = SearchToolbarBinding.bind(activitySearch);

      id = R.id.contentsAppBar;
      // Assigning the generic result to AppBarLayout casts it, so a different view class under
      // this id throws ClassCastException.
      AppBarLayout contentsAppBar = ViewBindings.findChildViewById(rootView, id);
      if (contentsAppBar == null) {
        break missingId;
      }

      // Runs after every lookup has succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new ActivityContentsBinding((RelativeLayout) rootView, binding_activityContents,
          binding_activitySearch, contentsAppBar, mainLayout);
    }
    // If only contentsAppBar is absent, id equals R.id.contentsAppBar at this point, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
