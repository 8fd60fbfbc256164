/*
 * Wraps the activity_docs layout so callers get its toolbar include, app bar and recycler view as
 * typed fields. inflate builds the tree and hands it to bind. bind finds each child by id in a
 * fixed order and wraps the toolbar include in a MainToolbarBinding. If any required view is
 * absent it throws, so callers never see a partly filled instance.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.valretix.pdd.R;

public final class ActivityDocsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MainToolbarBinding activityToolbar;

  @NonNull
  public final AppBarLayout docsAppBar;

  @NonNull
  public final RecyclerView docsRecyclerView;

  /**
   * Refers to the root layout itself rather than to a separate child.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  private ActivityDocsBinding(@NonNull RelativeLayout rootView,
      @NonNull MainToolbarBinding activityToolbar, @NonNull AppBarLayout docsAppBar,
      @NonNull RecyclerView docsRecyclerView, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.activityToolbar = activityToolbar;
    this.docsAppBar = docsAppBar;
    this.docsRecyclerView = docsRecyclerView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the result is a standalone tree that the caller must place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_docs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.activityToolbar;
      View activityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbar == null) {
        break missingId;
      }
      // The toolbar include is checked for null before wrapping, so its absence is reported by id
      // rather than failing inside MainToolbarBinding.bind.
      MainToolbarBinding binding_activityToolbar = MainToolbarBinding.bind(activityToolbar);

      id = R.id.docsAppBar;
      AppBarLayout docsAppBar = ViewBindings.findChildViewById(rootView, id);
      if (docsAppBar == null) {
        break missingId;
      }

      id = R.id.docsRecyclerView;
      // The cast to RecyclerView happens at this assignment; a view of another class under this id
      // throws ClassCastException.
      RecyclerView docsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (docsRecyclerView == null) {
        break missingId;
      }

      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new ActivityDocsBinding((RelativeLayout) rootView, binding_activityToolbar,
          docsAppBar, docsRecyclerView, mainLayout);
    }
    // For example, with the toolbar and app bar present but the recycler view absent, id holds
    // R.id.docsRecyclerView and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
