/*
 * Binds the update_dialog layout: a LinearLayout root containing a share ImageView and the two
 * TextViews updateDialogName and updateDialogData. bind resolves the three children by ID in the
 * order shareImageButton, updateDialogData, updateDialogName. It throws a NullPointerException
 * naming the first one that is absent.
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

public final class UpdateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shareImageButton;

  @NonNull
  public final TextView updateDialogData;

  @NonNull
  public final TextView updateDialogName;

  private UpdateDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView shareImageButton,
      @NonNull TextView updateDialogData, @NonNull TextView updateDialogName) {
    this.rootView = rootView;
    this.shareImageButton = shareImageButton;
    this.updateDialogData = updateDialogData;
    this.updateDialogName = updateDialogName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout parameters from a container and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the LinearLayout itself for bind; attaching is done below
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDialogBinding bind(@NonNull View rootView) {
    // Each missing child view leaves the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.shareImageButton;
      ImageView shareImageButton = ViewBindings.findChildViewById(rootView, id);
      if (shareImageButton == null) {
        break missingId;
      }

      id = R.id.updateDialogData;
      TextView updateDialogData = ViewBindings.findChildViewById(rootView, id);
      if (updateDialogData == null) {
        break missingId;
      }

      id = R.id.updateDialogName;
      TextView updateDialogName = ViewBindings.findChildViewById(rootView, id);
      if (updateDialogName == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new UpdateDialogBinding((LinearLayout) rootView, shareImageButton, updateDialogData,
          updateDialogName);
    }
    // If id holds a value unknown to the resources, getResourceName throws
    // Resources.NotFoundException instead of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
