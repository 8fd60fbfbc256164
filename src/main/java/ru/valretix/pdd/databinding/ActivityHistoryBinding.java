/*
 * Wraps the activity_history layout so callers reach its toolbar include, app bar and text view
 * through typed fields. inflate builds the tree and passes it to bind. bind looks up each child by
 * id, wraps the toolbar include in a MainToolbarBinding, and casts the root to RelativeLayout. An
 * absent id throws a NullPointerException that names it.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.valretix.pdd.R;

public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MainToolbarBinding activityToolbar;

  @NonNull
  public final AppBarLayout historyAppBar;

  @NonNull
  public final TextView historyTextView;

  /**
   * The root layout itself, held under a second name.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  private ActivityHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull MainToolbarBinding activityToolbar, @NonNull AppBarLayout historyAppBar,
      @NonNull TextView historyTextView, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.activityToolbar = activityToolbar;
    this.historyAppBar = historyAppBar;
    this.historyTextView = historyTextView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here only shapes layout params; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.activityToolbar;
      View activityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbar == null) {
        break missingId;
      }
      // Reached only when the include was found, so the nested binding is given a non-null child.
      MainToolbarBinding binding_activityToolbar = MainToolbarBinding.bind(activityToolbar);

      id = R.id.historyAppBar;
      AppBarLayout historyAppBar = ViewBindings.findChildViewById(rootView, id);
      if (historyAppBar == null) {
        break missingId;
      }

      id = R.id.historyTextView;
      // The generic lookup is cast to TextView at this assignment; a different view type under
      // this id throws ClassCastException.
      TextView historyTextView = ViewBindings.findChildViewById(rootView, id);
      if (historyTextView == null) {
        break missingId;
      }

      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new ActivityHistoryBinding((RelativeLayout) rootView, binding_activityToolbar,
          historyAppBar, historyTextView, mainLayout);
    }
    // For example, if historyTextView is absent, id holds R.id.historyTextView and the message
    // reports its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
