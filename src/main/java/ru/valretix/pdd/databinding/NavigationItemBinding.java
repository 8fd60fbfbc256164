/*
 * Holds typed references to the four child views of the navigation_item layout, a LinearLayout
 * holding three TextViews and one ImageView. Each inflate call builds a new tree and a new holder.
 * bind resolves the children by id and throws with the first missing id's name instead of
 * returning a partial holder.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class NavigationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adsItemText;

  @NonNull
  public final TextView lineItem;

  @NonNull
  public final ImageView navigationImage;

  @NonNull
  public final TextView navigationItemText;

  /**
   * Private, so every holder comes from bind with all four references already checked non-null.
   */
  private NavigationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView adsItemText,
      @NonNull TextView lineItem, @NonNull ImageView navigationImage,
      @NonNull TextView navigationItemText) {
    this.rootView = rootView;
    this.adsItemText = adsItemText;
    this.lineItem = lineItem;
    this.navigationImage = navigationImage;
    this.navigationItemText = navigationItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the add is done by hand below rather
    // than by the inflater.
    View root = inflater.inflate(R.layout.navigation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationItemBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups go in field order, so adsItemText is the one reported if several ids are absent
      // and it is among them.
      id = R.id.adsItemText;
      TextView adsItemText = ViewBindings.findChildViewById(rootView, id);
      if (adsItemText == null) {
        break missingId;
      }

      id = R.id.lineItem;
      TextView lineItem = ViewBindings.findChildViewById(rootView, id);
      if (lineItem == null) {
        break missingId;
      }

      id = R.id.navigationImage;
      ImageView navigationImage = ViewBindings.findChildViewById(rootView, id);
      if (navigationImage == null) {
        break missingId;
      }

      id = R.id.navigationItemText;
      TextView navigationItemText = ViewBindings.findChildViewById(rootView, id);
      if (navigationItemText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another class throws ClassCastException here even when
      // all children were found.
      return new NavigationItemBinding((LinearLayout) rootView, adsItemText, lineItem,
          navigationImage, navigationItemText);
    }
    // For example, if only navigationImage is absent, two lookups succeed and id is
    // R.id.navigationImage when the block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
