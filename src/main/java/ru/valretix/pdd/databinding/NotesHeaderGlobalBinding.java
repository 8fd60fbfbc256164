/*
 * Binds the notes_header_global layout, a FrameLayout root with one TextView, headerNotesText. Its
 * fields, lookup and error handling match NotesHeaderItemBinding; the two differ only in the
 * layout their inflate methods use.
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

public final class NotesHeaderGlobalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headerNotesText;

  private NotesHeaderGlobalBinding(@NonNull FrameLayout rootView,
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
  public static NotesHeaderGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesHeaderGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the add happens in the next lines
    // rather than in the inflater.
    View root = inflater.inflate(R.layout.notes_header_global, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesHeaderGlobalBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.headerNotesText;
      // Returns null when no descendant of rootView has this id, which leads to the exception
      // below.
      TextView headerNotesText = ViewBindings.findChildViewById(rootView, id);
      if (headerNotesText == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new NotesHeaderGlobalBinding((FrameLayout) rootView, headerNotesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
