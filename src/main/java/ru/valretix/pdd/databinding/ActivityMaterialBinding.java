/*
 * Wraps the activity_material layout and exposes its search include, two text views, the app bar,
 * two scroll containers and an image layout as typed fields. inflate creates the tree and passes
 * it to bind. bind looks up seven children by id in a fixed order, wraps the search include in a
 * SearchToolbarBinding, and takes the main layout from the root. The first absent id throws a
 * NullPointerException naming it; otherwise all nine references are handed to the constructor
 * together.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.valretix.pdd.R;

public final class ActivityMaterialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SearchToolbarBinding activitySearch;

  @NonNull
  public final TextView countSearchText;

  /**
   * The root cast to RelativeLayout, so this field and rootView hold the same reference.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final AppBarLayout materialAppBar;

  @NonNull
  public final TextView materialTextView;

  @NonNull
  public final NestedScrollView nestedPicScroll;

  /**
   * One of two NestedScrollView fields; the two are told apart only by their ids, nestedPicScroll
   * and nestedTextScroll.
   */
  @NonNull
  public final NestedScrollView nestedTextScroll;

  @NonNull
  public final LinearLayout picImageLayout;

  private ActivityMaterialBinding(@NonNull RelativeLayout rootView,
      @NonNull SearchToolbarBinding activitySearch, @NonNull TextView countSearchText,
      @NonNull RelativeLayout mainLayout, @NonNull AppBarLayout materialAppBar,
      @NonNull TextView materialTextView, @NonNull NestedScrollView nestedPicScroll,
      @NonNull NestedScrollView nestedTextScroll, @NonNull LinearLayout picImageLayout) {
    this.rootView = rootView;
    this.activitySearch = activitySearch;
    this.countSearchText = countSearchText;
    this.mainLayout = mainLayout;
    this.materialAppBar = materialAppBar;
    this.materialTextView = materialTextView;
    this.nestedPicScroll = nestedPicScroll;
    this.nestedTextScroll = nestedTextScroll;
    this.picImageLayout = picImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a tree with no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is separate from inflation; with attachToParent true the parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.activity_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.activitySearch;
      View activitySearch = ViewBindings.findChildViewById(rootView, id);
      if (activitySearch == null) {
        break missingId;
      }
      // Only a found child reaches SearchToolbarBinding.bind; a missing include has already broken
      // out with its id.
      SearchToolbarBinding binding_activitySearch = SearchToolbarBinding.bind(activitySearch);

      id = R.id.countSearchText;
      TextView countSearchText = ViewBindings.findChildViewById(rootView, id);
      if (countSearchText == null) {
        break missingId;
      }

      // The root cast happens early, after two lookups, so a root that is not a RelativeLayout
      // throws ClassCastException before the app bar and the remaining lookups are tried.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      id = R.id.materialTextView;
      TextView materialTextView = ViewBindings.findChildViewById(rootView, id);
      if (materialTextView == null) {
        break missingId;
      }

      id = R.id.nestedPicScroll;
      // Assigning to NestedScrollView casts the lookup result; a different class under this id
      // throws ClassCastException instead of reporting a missing id.
      NestedScrollView nestedPicScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedPicScroll == null) {
        break missingId;
      }

      id = R.id.nestedTextScroll;
      NestedScrollView nestedTextScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedTextScroll == null) {
        break missingId;
      }

      id = R.id.picImageLayout;
      LinearLayout picImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (picImageLayout == null) {
        break missingId;
      }

      // The root appears as rootView and again as mainLayout; constructor argument order must
      // match the parameter list, as the two NestedScrollView values share a type.
      return new ActivityMaterialBinding((RelativeLayout) rootView, binding_activitySearch,
          countSearchText, mainLayout, materialAppBar, materialTextView, nestedPicScroll,
          nestedTextScroll, picImageLayout);
    }
    // id holds the last id tried. For example, with the first six lookups passing and the image
    // layout absent, id is R.id.picImageLayout and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
