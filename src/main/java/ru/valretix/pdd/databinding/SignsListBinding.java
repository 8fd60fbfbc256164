/*
 * Binds the signs_list layout, a RelativeLayout that holds a RecyclerView for the list and a
 * ScrollView named nothingPanel. bind requires both children and throws a NullPointerException
 * with the resource name of whichever one is missing first.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class SignsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a ScrollView, so its content can scroll when taller than the space it is given.
   */
  @NonNull
  public final ScrollView nothingPanel;

  @NonNull
  public final RecyclerView signsRecyclerView;

  private SignsListBinding(@NonNull RelativeLayout rootView, @NonNull ScrollView nothingPanel,
      @NonNull RecyclerView signsRecyclerView) {
    this.rootView = rootView;
    this.nothingPanel = nothingPanel;
    this.signsRecyclerView = signsRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the RelativeLayout itself, which bind casts; a
    // non-null parent is required only when attachToParent is true.
    View root = inflater.inflate(R.layout.signs_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignsListBinding bind(@NonNull View rootView) {
    // Each missing child view leaves the block with its ID kept for the error message.
    int id;
    // nothingPanel is checked before signsRecyclerView, so a layout lacking both reports
    // nothingPanel.
    missingId: {
      id = R.id.nothingPanel;
      ScrollView nothingPanel = ViewBindings.findChildViewById(rootView, id);
      if (nothingPanel == null) {
        break missingId;
      }

      id = R.id.signsRecyclerView;
      RecyclerView signsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (signsRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new SignsListBinding((RelativeLayout) rootView, nothingPanel, signsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
