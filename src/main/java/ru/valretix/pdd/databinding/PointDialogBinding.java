/*
 * Binds the views of R.layout.point_dialog, a LinearLayout root with fourteen required children,
 * to public final fields. Eleven of its ids and field types match PenaltyDialogBinding, but the
 * two classes bind different layouts and cannot replace each other. inflate creates the view tree
 * and passes its root to bind. bind resolves every child in a fixed order and builds the instance
 * only when all fourteen are present; otherwise it throws, naming the first id it could not find.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class PointDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addTextView;

  @NonNull
  public final ImageButton addViewBtn;

  @NonNull
  public final ImageView backImageButton;

  @NonNull
  public final ImageView deleteImageButton;

  @NonNull
  public final NestedScrollView nestedPanel;

  @NonNull
  public final RelativeLayout noteAddPanel;

  @NonNull
  public final ImageView noteImageButton;

  @NonNull
  public final ScrollView nothingPanelPoint;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final TextView pointDialogData;

  @NonNull
  public final TextView pointDialogName;

  @NonNull
  public final TextView pointSmallDialogName;

  @NonNull
  public final ImageView starImageButton;

  @NonNull
  public final ImageButton voiceViewBtn;

  /**
   * Private so that only bind can create an instance, after its null checks. Several parameters
   * share a type, such as the five TextViews and three ImageViews. Swapping two of them in the
   * call from bind would still compile and would silently bind the wrong views.
   */
  private PointDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText addTextView,
      @NonNull ImageButton addViewBtn, @NonNull ImageView backImageButton,
      @NonNull ImageView deleteImageButton, @NonNull NestedScrollView nestedPanel,
      @NonNull RelativeLayout noteAddPanel, @NonNull ImageView noteImageButton,
      @NonNull ScrollView nothingPanelPoint, @NonNull TextView numberTextView,
      @NonNull TextView pointDialogData, @NonNull TextView pointDialogName,
      @NonNull TextView pointSmallDialogName, @NonNull ImageView starImageButton,
      @NonNull ImageButton voiceViewBtn) {
    this.rootView = rootView;
    this.addTextView = addTextView;
    this.addViewBtn = addViewBtn;
    this.backImageButton = backImageButton;
    this.deleteImageButton = deleteImageButton;
    this.nestedPanel = nestedPanel;
    this.noteAddPanel = noteAddPanel;
    this.noteImageButton = noteImageButton;
    this.nothingPanelPoint = nothingPanelPoint;
    this.numberTextView = numberTextView;
    this.pointDialogData = pointDialogData;
    this.pointDialogName = pointDialogName;
    this.pointSmallDialogName = pointSmallDialogName;
    this.starImageButton = starImageButton;
    this.voiceViewBtn = voiceViewBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The root gets no LayoutParams from its XML until it
    // is added to a parent, which then assigns its defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached so that the inflater returns the inflated root, not the
    // parent. The parent is still passed so the root's layout attributes become LayoutParams for
    // that parent type.
    View root = inflater.inflate(R.layout.point_dialog, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any break leaves the block with id set to the lookup that just failed. That lets the single
    // throw after the block report the right name.
    missingId: {
      id = R.id.addTextView;
      // The result is checked against EditText at this assignment. A view with this id but another
      // class throws ClassCastException here, not the missing-id error.
      EditText addTextView = ViewBindings.findChildViewById(rootView, id);
      if (addTextView == null) {
        break missingId;
      }

      id = R.id.addViewBtn;
      ImageButton addViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (addViewBtn == null) {
        break missingId;
      }

      id = R.id.backImageButton;
      ImageView backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.deleteImageButton;
      ImageView deleteImageButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageButton == null) {
        break missingId;
      }

      id = R.id.nestedPanel;
      NestedScrollView nestedPanel = ViewBindings.findChildViewById(rootView, id);
      if (nestedPanel == null) {
        break missingId;
      }

      id = R.id.noteAddPanel;
      RelativeLayout noteAddPanel = ViewBindings.findChildViewById(rootView, id);
      if (noteAddPanel == null) {
        break missingId;
      }

      id = R.id.noteImageButton;
      ImageView noteImageButton = ViewBindings.findChildViewById(rootView, id);
      if (noteImageButton == null) {
        break missingId;
      }

      id = R.id.nothingPanelPoint;
      ScrollView nothingPanelPoint = ViewBindings.findChildViewById(rootView, id);
      if (nothingPanelPoint == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.pointDialogData;
      TextView pointDialogData = ViewBindings.findChildViewById(rootView, id);
      if (pointDialogData == null) {
        break missingId;
      }

      id = R.id.pointDialogName;
      TextView pointDialogName = ViewBindings.findChildViewById(rootView, id);
      if (pointDialogName == null) {
        break missingId;
      }

      id = R.id.pointSmallDialogName;
      TextView pointSmallDialogName = ViewBindings.findChildViewById(rootView, id);
      if (pointSmallDialogName == null) {
        break missingId;
      }

      id = R.id.starImageButton;
      ImageView starImageButton = ViewBindings.findChildViewById(rootView, id);
      if (starImageButton == null) {
        break missingId;
      }

      id = R.id.voiceViewBtn;
      ImageButton voiceViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceViewBtn == null) {
        break missingId;
      }

      // Reached only when all fourteen children are non-null. The cast then requires the root to
      // be a LinearLayout, or it throws ClassCastException.
      return new PointDialogBinding((LinearLayout) rootView, addTextView, addViewBtn,
          backImageButton, deleteImageButton, nestedPanel, noteAddPanel, noteImageButton,
          nothingPanelPoint, numberTextView, pointDialogData, pointDialogName, pointSmallDialogName,
          starImageButton, voiceViewBtn);
    }
    // Example: if pointDialogData is found but pointDialogName is not, the break leaves id as
    // R.id.pointDialogName and the message carries that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
