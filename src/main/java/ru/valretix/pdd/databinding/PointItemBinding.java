/*
 * Binds the views of R.layout.point_item, a RelativeLayout root with six required children, to
 * public final fields so callers avoid repeated id lookups. inflate creates the view tree and
 * passes its root to bind. bind checks each child before the private constructor stores it, so
 * every field of a built instance is non-null.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;
import ru.valretix.pdd.widgets.NoScrollTextView;

public final class PointItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final TextView lineItem;

  @NonNull
  public final ImageView noteExistImage;

  @NonNull
  public final NoScrollTextView pointText;

  @NonNull
  public final TextView smallUnderText;

  @NonNull
  public final TextView smallUpText;

  private PointItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton favoriteButton,
      @NonNull TextView lineItem, @NonNull ImageView noteExistImage,
      @NonNull NoScrollTextView pointText, @NonNull TextView smallUnderText,
      @NonNull TextView smallUpText) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.lineItem = lineItem;
    this.noteExistImage = noteExistImage;
    this.pointText = pointText;
    this.smallUnderText = smallUnderText;
    this.smallUpText = smallUpText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so the returned view is the RelativeLayout root that bind
    // casts, not the parent. Attaching happens separately below.
    View root = inflater.inflate(R.layout.point_item, parent, false);
    if (attachToParent) {
      // Precondition: parent must not be null when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.favoriteButton;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.lineItem;
      TextView lineItem = ViewBindings.findChildViewById(rootView, id);
      if (lineItem == null) {
        break missingId;
      }

      id = R.id.noteExistImage;
      ImageView noteExistImage = ViewBindings.findChildViewById(rootView, id);
      if (noteExistImage == null) {
        break missingId;
      }

      id = R.id.pointText;
      // A view with id pointText that is not a NoScrollTextView throws ClassCastException at this
      // assignment instead of being reported as missing.
      NoScrollTextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      id = R.id.smallUnderText;
      TextView smallUnderText = ViewBindings.findChildViewById(rootView, id);
      if (smallUnderText == null) {
        break missingId;
      }

      id = R.id.smallUpText;
      TextView smallUpText = ViewBindings.findChildViewById(rootView, id);
      if (smallUpText == null) {
        break missingId;
      }

      // The root cast runs only after all six lookups succeed, and it requires the passed view to
      // be a RelativeLayout.
      return new PointItemBinding((RelativeLayout) rootView, favoriteButton, lineItem,
          noteExistImage, pointText, smallUnderText, smallUpText);
    }
    // If only smallUpText is absent, the five earlier lookups pass, id is R.id.smallUpText, and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
