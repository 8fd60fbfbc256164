/*
 * Holds typed references to the fourteen child views of the main_content layout, whose root is a
 * ScrollView. inflate inflates the layout, optionally adds it to a parent, and hands the root to
 * bind. bind resolves each child by id in field order and builds the holder only when all are
 * present; otherwise it throws, naming the first absent id. The children mix ImageView,
 * FrameLayout, RelativeLayout and CardView types, and each lookup's declared type must match the
 * view actually in the tree.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class MainContentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final RelativeLayout disableAd;

  @NonNull
  public final ImageView favoriteImage;

  @NonNull
  public final FrameLayout favoriteLayoutClick;

  @NonNull
  public final FrameLayout lawLayoutClick;

  @NonNull
  public final ImageView moneyImage;

  @NonNull
  public final CardView noAdsAppBtn;

  @NonNull
  public final RelativeLayout pddAdsLayout;

  @NonNull
  public final CardView pddAppBtn;

  @NonNull
  public final ImageView pddIcon;

  @NonNull
  public final FrameLayout penaltyLayoutClick;

  @NonNull
  public final ImageView signImage;

  @NonNull
  public final FrameLayout signLayoutClick;

  @NonNull
  public final ImageView stopAdsIcon;

  /**
   * Only bind calls this, after every child was found, so each stored reference is non-null.
   */
  private MainContentBinding(@NonNull ScrollView rootView, @NonNull ImageView bookImage,
      @NonNull RelativeLayout disableAd, @NonNull ImageView favoriteImage,
      @NonNull FrameLayout favoriteLayoutClick, @NonNull FrameLayout lawLayoutClick,
      @NonNull ImageView moneyImage, @NonNull CardView noAdsAppBtn,
      @NonNull RelativeLayout pddAdsLayout, @NonNull CardView pddAppBtn, @NonNull ImageView pddIcon,
      @NonNull FrameLayout penaltyLayoutClick, @NonNull ImageView signImage,
      @NonNull FrameLayout signLayoutClick, @NonNull ImageView stopAdsIcon) {
    this.rootView = rootView;
    this.bookImage = bookImage;
    this.disableAd = disableAd;
    this.favoriteImage = favoriteImage;
    this.favoriteLayoutClick = favoriteLayoutClick;
    this.lawLayoutClick = lawLayoutClick;
    this.moneyImage = moneyImage;
    this.noAdsAppBtn = noAdsAppBtn;
    this.pddAdsLayout = pddAdsLayout;
    this.pddAppBtn = pddAppBtn;
    this.pddIcon = pddIcon;
    this.penaltyLayoutClick = penaltyLayoutClick;
    this.signImage = signImage;
    this.signLayoutClick = signLayoutClick;
    this.stopAdsIcon = stopAdsIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Same root on every call; it is the view to add to a container when the layout was inflated
    // unattached.
    return rootView;
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; a non-null parent only supplies layout parameters, and
    // attaching happens below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind sees the root after any addView, so a missing child throws with the view already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static MainContentBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.bookImage;
      // Returns null if no descendant of rootView has this id, and rootView's own id is not
      // checked. A descendant of a class other than ImageView under this id throws
      // ClassCastException at this assignment instead of counting as missing.
      ImageView bookImage = ViewBindings.findChildViewById(rootView, id);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.disableAd;
      RelativeLayout disableAd = ViewBindings.findChildViewById(rootView, id);
      if (disableAd == null) {
        break missingId;
      }

      id = R.id.favoriteImage;
      ImageView favoriteImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteImage == null) {
        break missingId;
      }

      id = R.id.favoriteLayoutClick;
      FrameLayout favoriteLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLayoutClick == null) {
        break missingId;
      }

      id = R.id.lawLayoutClick;
      FrameLayout lawLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (lawLayoutClick == null) {
        break missingId;
      }

      id = R.id.moneyImage;
      ImageView moneyImage = ViewBindings.findChildViewById(rootView, id);
      if (moneyImage == null) {
        break missingId;
      }

      id = R.id.noAdsAppBtn;
      // noAdsAppBtn and pddAppBtn are androidx CardViews, so the layout must use that class or a
      // subclass for both ids.
      CardView noAdsAppBtn = ViewBindings.findChildViewById(rootView, id);
      if (noAdsAppBtn == null) {
        break missingId;
      }

      id = R.id.pddAdsLayout;
      RelativeLayout pddAdsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pddAdsLayout == null) {
        break missingId;
      }

      id = R.id.pddAppBtn;
      CardView pddAppBtn = ViewBindings.findChildViewById(rootView, id);
      if (pddAppBtn == null) {
        break missingId;
      }

      id = R.id.pddIcon;
      ImageView pddIcon = ViewBindings.findChildViewById(rootView, id);
      if (pddIcon == null) {
        break missingId;
      }

      id = R.id.penaltyLayoutClick;
      FrameLayout penaltyLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (penaltyLayoutClick == null) {
        break missingId;
      }

      id = R.id.signImage;
      ImageView signImage = ViewBindings.findChildViewById(rootView, id);
      if (signImage == null) {
        break missingId;
      }

      id = R.id.signLayoutClick;
      FrameLayout signLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (signLayoutClick == null) {
        break missingId;
      }

      id = R.id.stopAdsIcon;
      ImageView stopAdsIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopAdsIcon == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view; the root must be a ScrollView or
      // this cast throws ClassCastException.
      return new MainContentBinding((ScrollView) rootView, bookImage, disableAd, favoriteImage,
          favoriteLayoutClick, lawLayoutClick, moneyImage, noAdsAppBtn, pddAdsLayout, pddAppBtn,
          pddIcon, penaltyLayoutClick, signImage, signLayoutClick, stopAdsIcon);
    }
    // Example: a tree missing both moneyImage and pddIcon leaves id at R.id.moneyImage, because
    // that lookup comes first and the block is left at once; getResourceName turns the id into the
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps every public field of a returned holder non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
