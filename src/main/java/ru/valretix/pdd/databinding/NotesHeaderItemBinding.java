/*
 * Binds the notes_header_item layout, a FrameLayout root with one TextView, headerNotesText.
 * Fields, lookup and errors are the same as in NotesHeaderGlobalBinding, and the two differ only
 * in the layout their inflate methods use. Either bind accepts any tree that holds this id under a
 * FrameLayout root.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class NotesHeaderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headerNotesText;

  private NotesHeaderItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView headerNotesText) {
    this.rootView = rootView;
    this.headerNotesText = headerNotesText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand means a parent is required only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.notes_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesHeaderItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.headerNotesText;
      // Only this one lookup can fail, so the reported id is always headerNotesText.
      TextView headerNotesText = ViewBindings.findChildViewById(rootView, id);
      if (headerNotesText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new NotesHeaderItemBinding((FrameLayout) rootView, headerNotesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
