/*
 * Binds the views of R.layout.penalty_dialog to public final fields. The root is a LinearLayout
 * with eighteen required children: text views, image views, image buttons, an EditText, two
 * layouts and two scroll containers. Callers get an instance from inflate, which inflates the
 * layout and can attach it, or from bind when they already hold the inflated root. bind checks
 * each child in turn and stops at the first missing one, so the private constructor only ever
 * receives non-null views. The instance keeps no state beyond the root and these view references.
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

public final class PenaltyDialogBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot, which is typed as LinearLayout so callers need no
   * cast.
   */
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
  public final LinearLayout koapRelative;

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
  public final TextView panelTextPenalty;

  @NonNull
  public final TextView penaltyDataDialog;

  @NonNull
  public final TextView penaltyDialogHead;

  @NonNull
  public final TextView penaltyNameDialog;

  @NonNull
  public final TextView penaltyNoteData;

  @NonNull
  public final TextView penaltySmallDialogName;

  @NonNull
  public final ImageView starImageButton;

  @NonNull
  public final ImageButton voiceViewBtn;

  private PenaltyDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText addTextView,
      @NonNull ImageButton addViewBtn, @NonNull ImageView backImageButton,
      @NonNull ImageView deleteImageButton, @NonNull LinearLayout koapRelative,
      @NonNull NestedScrollView nestedPanel, @NonNull RelativeLayout noteAddPanel,
      @NonNull ImageView noteImageButton, @NonNull ScrollView nothingPanelPoint,
      @NonNull TextView numberTextView, @NonNull TextView panelTextPenalty,
      @NonNull TextView penaltyDataDialog, @NonNull TextView penaltyDialogHead,
      @NonNull TextView penaltyNameDialog, @NonNull TextView penaltyNoteData,
      @NonNull TextView penaltySmallDialogName, @NonNull ImageView starImageButton,
      @NonNull ImageButton voiceViewBtn) {
    this.rootView = rootView;
    this.addTextView = addTextView;
    this.addViewBtn = addViewBtn;
    this.backImageButton = backImageButton;
    this.deleteImageButton = deleteImageButton;
    this.koapRelative = koapRelative;
    this.nestedPanel = nestedPanel;
    this.noteAddPanel = noteAddPanel;
    this.noteImageButton = noteImageButton;
    this.nothingPanelPoint = nothingPanelPoint;
    this.numberTextView = numberTextView;
    this.panelTextPenalty = panelTextPenalty;
    this.penaltyDataDialog = penaltyDataDialog;
    this.penaltyDialogHead = penaltyDialogHead;
    this.penaltyNameDialog = penaltyNameDialog;
    this.penaltyNoteData = penaltyNoteData;
    this.penaltySmallDialogName = penaltySmallDialogName;
    this.starImageButton = starImageButton;
    this.voiceViewBtn = voiceViewBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PenaltyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not turned into LayoutParams. A later
    // addView gives the root the parent's default LayoutParams instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PenaltyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false keeps the parent-specific LayoutParams and makes the inflater
    // return the inflated root itself. Attaching is left to the next step.
    View root = inflater.inflate(R.layout.penalty_dialog, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, otherwise this line
      // throws NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PenaltyDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // break missingId jumps past the return to the code after the block. There, id still holds the
    // value assigned just before the lookup that failed, and all eighteen checks share this one
    // exit.
    missingId: {
      id = R.id.addTextView;
      // The expected view class comes from the assignment target. A view that has this id but an
      // unrelated class throws ClassCastException here instead of being reported as missing.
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

      id = R.id.koapRelative;
      LinearLayout koapRelative = ViewBindings.findChildViewById(rootView, id);
      if (koapRelative == null) {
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

      id = R.id.panelTextPenalty;
      TextView panelTextPenalty = ViewBindings.findChildViewById(rootView, id);
      if (panelTextPenalty == null) {
        break missingId;
      }

      id = R.id.penaltyDataDialog;
      TextView penaltyDataDialog = ViewBindings.findChildViewById(rootView, id);
      if (penaltyDataDialog == null) {
        break missingId;
      }

      id = R.id.penaltyDialogHead;
      TextView penaltyDialogHead = ViewBindings.findChildViewById(rootView, id);
      if (penaltyDialogHead == null) {
        break missingId;
      }

      id = R.id.penaltyNameDialog;
      TextView penaltyNameDialog = ViewBindings.findChildViewById(rootView, id);
      if (penaltyNameDialog == null) {
        break missingId;
      }

      id = R.id.penaltyNoteData;
      TextView penaltyNoteData = ViewBindings.findChildViewById(rootView, id);
      if (penaltyNoteData == null) {
        break missingId;
      }

      id = R.id.penaltySmallDialogName;
      TextView penaltySmallDialogName = ViewBindings.findChildViewById(rootView, id);
      if (penaltySmallDialogName == null) {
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

      // The root cast requires rootView to be a LinearLayout. It runs only after all eighteen
      // children are found, so a wrong root type surfaces as ClassCastException, not as a
      // missing-id error.
      return new PenaltyDialogBinding((LinearLayout) rootView, addTextView, addViewBtn,
          backImageButton, deleteImageButton, koapRelative, nestedPanel, noteAddPanel,
          noteImageButton, nothingPanelPoint, numberTextView, panelTextPenalty, penaltyDataDialog,
          penaltyDialogHead, penaltyNameDialog, penaltyNoteData, penaltySmallDialogName,
          starImageButton, voiceViewBtn);
    }
    // getResourceName turns the int id back into its full package:type/entry name. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the first seventeen lookups succeed and voiceViewBtn is absent, id equals
    // R.id.voiceViewBtn and the message ends with that view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
