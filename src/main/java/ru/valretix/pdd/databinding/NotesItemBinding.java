/*
 * Binds the views of R.layout.notes_item, a LinearLayout root with four required children, to
 * final fields. Both inflate overloads end in bind, which resolves every child by id before the
 * private constructor runs. As a result, no instance ever holds a null field, and a layout missing
 * an id fails when bind runs rather than at first use.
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
import ru.valretix.pdd.widgets.NoScrollTextView;

public final class NotesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteView;

  @NonNull
  public final TextView lineContentView;

  @NonNull
  public final NoScrollTextView noteDataText;

  @NonNull
  public final TextView smallUnderNoteText;

  private NotesItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteView,
      @NonNull TextView lineContentView, @NonNull NoScrollTextView noteDataText,
      @NonNull TextView smallUnderNoteText) {
    this.rootView = rootView;
    this.deleteView = deleteView;
    this.lineContentView = lineContentView;
    this.noteDataText = noteDataText;
    this.smallUnderNoteText = smallUnderNoteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, because otherwise the inflater
    // would return the parent instead of the new root that bind needs. The parent still shapes the
    // root's LayoutParams.
    View root = inflater.inflate(R.layout.notes_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.deleteView;
      // findChildViewById searches below rootView, never rootView itself, and returns null when no
      // descendant has the id.
      ImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.lineContentView;
      TextView lineContentView = ViewBindings.findChildViewById(rootView, id);
      if (lineContentView == null) {
        break missingId;
      }

      id = R.id.noteDataText;
      NoScrollTextView noteDataText = ViewBindings.findChildViewById(rootView, id);
      if (noteDataText == null) {
        break missingId;
      }

      id = R.id.smallUnderNoteText;
      TextView smallUnderNoteText = ViewBindings.findChildViewById(rootView, id);
      if (smallUnderNoteText == null) {
        break missingId;
      }

      return new NotesItemBinding((LinearLayout) rootView, deleteView, lineContentView,
          noteDataText, smallUnderNoteText);
    }
    // This is reached only through a break, so id still holds the lookup that failed. For example,
    // if deleteView is found but lineContentView is not, the message names lineContentView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
