/*
 * Holds references to the sign_item layout, whose root is a CardView with thirteen required child
 * views: text views, images and nested panel layouts. inflate and bind share one path. The layout
 * is inflated, then bind looks up every child by ID in alphabetical order of the ID names. It
 * either returns a fully populated binding whose fields never change or throws a
 * NullPointerException naming the first ID it could not find. Callers reach the card through
 * getRoot and the children through the public fields.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class SignItemBinding implements ViewBinding {
  /**
   * Typed as CardView so getRoot hands callers the card without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView advancedSignText;

  @NonNull
  public final LinearLayout bottomPanelLayout;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final RelativeLayout infoPanel;

  @NonNull
  public final ImageView linkImage;

  @NonNull
  public final RelativeLayout linkPanel;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final TextView noActualText;

  @NonNull
  public final ImageView signFavoriteImage;

  @NonNull
  public final LinearLayout signLinearList;

  @NonNull
  public final ImageView starSignImage;

  @NonNull
  public final TextView textSignName;

  @NonNull
  public final RelativeLayout topPanelLayout;

  private SignItemBinding(@NonNull CardView rootView, @NonNull TextView advancedSignText,
      @NonNull LinearLayout bottomPanelLayout, @NonNull ImageView infoImage,
      @NonNull RelativeLayout infoPanel, @NonNull ImageView linkImage,
      @NonNull RelativeLayout linkPanel, @NonNull TextView linkText, @NonNull TextView noActualText,
      @NonNull ImageView signFavoriteImage, @NonNull LinearLayout signLinearList,
      @NonNull ImageView starSignImage, @NonNull TextView textSignName,
      @NonNull RelativeLayout topPanelLayout) {
    this.rootView = rootView;
    this.advancedSignText = advancedSignText;
    this.bottomPanelLayout = bottomPanelLayout;
    this.infoImage = infoImage;
    this.infoPanel = infoPanel;
    this.linkImage = linkImage;
    this.linkPanel = linkPanel;
    this.linkText = linkText;
    this.noActualText = noActualText;
    this.signFavoriteImage = signFavoriteImage;
    this.signLinearList = signLinearList;
    this.starSignImage = starSignImage;
    this.textSignName = textSignName;
    this.topPanelLayout = topPanelLayout;
  }

  /**
   * Returns the same CardView instance on every call, since the field is final and set once in the
   * constructor.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SignItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout parameters and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the CardView as the returned view for bind's cast; a given parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.sign_item, parent, false);
    // addView on a null parent would throw, so attachToParent true needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignItemBinding bind(@NonNull View rootView) {
    // Each missing child view leaves the block with its ID kept for the error message.
    int id;
    // With thirteen lookups, a layout missing several IDs reports only the first in this order:
    // missing both infoPanel and topPanelLayout yields a message naming infoPanel, and adding it
    // back exposes the next one.
    missingId: {
      id = R.id.advancedSignText;
      TextView advancedSignText = ViewBindings.findChildViewById(rootView, id);
      if (advancedSignText == null) {
        break missingId;
      }

      id = R.id.bottomPanelLayout;
      LinearLayout bottomPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanelLayout == null) {
        break missingId;
      }

      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.infoPanel;
      RelativeLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.linkImage;
      ImageView linkImage = ViewBindings.findChildViewById(rootView, id);
      if (linkImage == null) {
        break missingId;
      }

      id = R.id.linkPanel;
      RelativeLayout linkPanel = ViewBindings.findChildViewById(rootView, id);
      if (linkPanel == null) {
        break missingId;
      }

      id = R.id.linkText;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.noActualText;
      TextView noActualText = ViewBindings.findChildViewById(rootView, id);
      if (noActualText == null) {
        break missingId;
      }

      id = R.id.signFavoriteImage;
      ImageView signFavoriteImage = ViewBindings.findChildViewById(rootView, id);
      if (signFavoriteImage == null) {
        break missingId;
      }

      id = R.id.signLinearList;
      LinearLayout signLinearList = ViewBindings.findChildViewById(rootView, id);
      if (signLinearList == null) {
        break missingId;
      }

      id = R.id.starSignImage;
      ImageView starSignImage = ViewBindings.findChildViewById(rootView, id);
      if (starSignImage == null) {
        break missingId;
      }

      id = R.id.textSignName;
      TextView textSignName = ViewBindings.findChildViewById(rootView, id);
      if (textSignName == null) {
        break missingId;
      }

      id = R.id.topPanelLayout;
      RelativeLayout topPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (topPanelLayout == null) {
        break missingId;
      }

      // Runs only after all thirteen views were found; a root that is not a CardView makes the
      // cast throw ClassCastException.
      return new SignItemBinding((CardView) rootView, advancedSignText, bottomPanelLayout,
          infoImage, infoPanel, linkImage, linkPanel, linkText, noActualText, signFavoriteImage,
          signLinearList, starSignImage, textSignName, topPanelLayout);
    }
    // getResourceName gives the name in package:type/entry form, which is easier to trace in a
    // crash report than the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
