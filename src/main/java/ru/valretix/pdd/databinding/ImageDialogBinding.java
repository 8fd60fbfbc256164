/*
 * Holds typed references to the seventeen child views of the image_dialog layout, whose root is a
 * LinearLayout, so callers can reach them without their own lookups. Both inflate overloads
 * inflate that layout and pass the root to bind. bind looks up each child by id in a fixed order,
 * then either builds the holder through the private constructor or throws on the first id it
 * cannot find. Every field is final and set once, and each inflate call returns a new holder over
 * a new tree, so a holder never switches to another view hierarchy.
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

public final class ImageDialogBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the descendant found under the id of the same name; bind throws before
   * construction if any is absent, so none is null.
   */
  @NonNull
  public final EditText addTextView;

  @NonNull
  public final ImageButton addViewBtn;

  @NonNull
  public final ImageView backImageButton;

  @NonNull
  public final LinearLayout dataImageLayout;

  @NonNull
  public final ImageView deleteImageButton;

  @NonNull
  public final NestedScrollView nestedPanel;

  @NonNull
  public final TextView noActualTextDialog;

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
  public final TextView pointImageName;

  @NonNull
  public final TextView pointSmallDialogName;

  @NonNull
  public final ImageView shareImageButton;

  @NonNull
  public final ImageView starImageButton;

  @NonNull
  public final ImageButton voiceViewBtn;

  /**
   * Private so that bind, after checking every child, is the only way to create a holder; the
   * constructor itself only stores the references it is given.
   */
  private ImageDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText addTextView,
      @NonNull ImageButton addViewBtn, @NonNull ImageView backImageButton,
      @NonNull LinearLayout dataImageLayout, @NonNull ImageView deleteImageButton,
      @NonNull NestedScrollView nestedPanel, @NonNull TextView noActualTextDialog,
      @NonNull RelativeLayout noteAddPanel, @NonNull ImageView noteImageButton,
      @NonNull ScrollView nothingPanelPoint, @NonNull TextView numberTextView,
      @NonNull TextView pointDialogData, @NonNull TextView pointImageName,
      @NonNull TextView pointSmallDialogName, @NonNull ImageView shareImageButton,
      @NonNull ImageView starImageButton, @NonNull ImageButton voiceViewBtn) {
    this.rootView = rootView;
    this.addTextView = addTextView;
    this.addViewBtn = addViewBtn;
    this.backImageButton = backImageButton;
    this.dataImageLayout = dataImageLayout;
    this.deleteImageButton = deleteImageButton;
    this.nestedPanel = nestedPanel;
    this.noActualTextDialog = noActualTextDialog;
    this.noteAddPanel = noteAddPanel;
    this.noteImageButton = noteImageButton;
    this.nothingPanelPoint = nothingPanelPoint;
    this.numberTextView = numberTextView;
    this.pointDialogData = pointDialogData;
    this.pointImageName = pointImageName;
    this.pointSmallDialogName = pointSmallDialogName;
    this.shareImageButton = shareImageButton;
    this.starImageButton = starImageButton;
    this.voiceViewBtn = voiceViewBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes and attaches nothing, so
    // placing the view is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so a given parent only supplies layout parameters
    // and the attach is done explicitly below; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing the exception comes with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ImageDialogBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.addTextView;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches; the lookup order set here decides which id is reported when
      // several are absent.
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

      id = R.id.dataImageLayout;
      LinearLayout dataImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataImageLayout == null) {
        break missingId;
      }

      id = R.id.deleteImageButton;
      ImageView deleteImageButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageButton == null) {
        break missingId;
      }

      id = R.id.nestedPanel;
      // The lookup casts to the declared type at assignment, so a view of another class under this
      // id throws ClassCastException here rather than being reported as missing.
      NestedScrollView nestedPanel = ViewBindings.findChildViewById(rootView, id);
      if (nestedPanel == null) {
        break missingId;
      }

      id = R.id.noActualTextDialog;
      TextView noActualTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (noActualTextDialog == null) {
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

      id = R.id.pointImageName;
      TextView pointImageName = ViewBindings.findChildViewById(rootView, id);
      if (pointImageName == null) {
        break missingId;
      }

      id = R.id.pointSmallDialogName;
      TextView pointSmallDialogName = ViewBindings.findChildViewById(rootView, id);
      if (pointSmallDialogName == null) {
        break missingId;
      }

      id = R.id.shareImageButton;
      ImageView shareImageButton = ViewBindings.findChildViewById(rootView, id);
      if (shareImageButton == null) {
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

      // All seventeen lookups succeeded; the root must itself be a LinearLayout, otherwise this
      // cast throws ClassCastException.
      return new ImageDialogBinding((LinearLayout) rootView, addTextView, addViewBtn,
          backImageButton, dataImageLayout, deleteImageButton, nestedPanel, noActualTextDialog,
          noteAddPanel, noteImageButton, nothingPanelPoint, numberTextView, pointDialogData,
          pointImageName, pointSmallDialogName, shareImageButton, starImageButton, voiceViewBtn);
    }
    // Reached only by a break, with id still holding the failed lookup; for example, if only
    // nestedPanel is absent, five lookups succeed and id is left at R.id.nestedPanel, whose
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No holder with a null field ever leaves bind; the caller gets this exception naming the
    // missing id instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
