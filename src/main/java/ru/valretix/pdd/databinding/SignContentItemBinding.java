/*
 * Binds the sign_content_item layout: a LinearLayout root holding a line-content TextView, a sign
 * name TextView and a sign ImageView. Callers either inflate the layout or pass an existing view
 * to bind. bind fetches all three children by ID and builds the holder only when each one is
 * present.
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

public final class SignContentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lineContentView;

  @NonNull
  public final TextView nameSignText;

  @NonNull
  public final ImageView signView;

  private SignContentItemBinding(@NonNull LinearLayout rootView, @NonNull TextView lineContentView,
      @NonNull TextView nameSignText, @NonNull ImageView signView) {
    this.rootView = rootView;
    this.lineContentView = lineContentView;
    this.nameSignText = nameSignText;
    this.signView = signView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root instead of parent because attachToRoot is false; the parent is
    // added to on the next line and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sign_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignContentItemBinding bind(@NonNull View rootView) {
    // Each missing child view leaves the block with its ID kept for the error message.
    int id;
    // Checked in the order lineContentView, nameSignText, signView; if only signView is absent,
    // the exception names that ID after the first two lookups succeed.
    missingId: {
      id = R.id.lineContentView;
      TextView lineContentView = ViewBindings.findChildViewById(rootView, id);
      if (lineContentView == null) {
        break missingId;
      }

      id = R.id.nameSignText;
      TextView nameSignText = ViewBindings.findChildViewById(rootView, id);
      if (nameSignText == null) {
        break missingId;
      }

      id = R.id.signView;
      ImageView signView = ViewBindings.findChildViewById(rootView, id);
      if (signView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SignContentItemBinding((LinearLayout) rootView, lineContentView, nameSignText,
          signView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
