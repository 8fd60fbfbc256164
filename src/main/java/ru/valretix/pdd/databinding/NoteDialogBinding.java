/*
 * Holds typed references to the five child views of the note_dialog layout, whose root is a
 * LinearLayout: two TextViews, an EditText and two ImageViews. inflate inflates the layout, adds
 * it to a parent only when asked, and passes the root to bind. bind looks the children up by id in
 * field order and throws, naming the first one it cannot find.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class NoteDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noteDialogTime;

  @NonNull
  public final EditText noteEditText;

  @NonNull
  public final TextView noteSmallDialogName;

  @NonNull
  public final ImageView shareNoteButton;

  @NonNull
  public final ImageView voiceNoteButton;

  /**
   * Reached only from bind once all five lookups succeeded; it only stores the references.
   */
  private NoteDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView noteDialogTime,
      @NonNull EditText noteEditText, @NonNull TextView noteSmallDialogName,
      @NonNull ImageView shareNoteButton, @NonNull ImageView voiceNoteButton) {
    this.rootView = rootView;
    this.noteDialogTime = noteDialogTime;
    this.noteEditText = noteEditText;
    this.noteSmallDialogName = noteSmallDialogName;
    this.shareNoteButton = shareNoteButton;
    this.voiceNoteButton = voiceNoteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters only; attaching is the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.note_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteDialogBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.noteDialogTime;
      TextView noteDialogTime = ViewBindings.findChildViewById(rootView, id);
      if (noteDialogTime == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      // noteEditText must be an EditText in the layout; a plain TextView under this id throws
      // ClassCastException at this assignment instead of being reported as missing.
      EditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.noteSmallDialogName;
      TextView noteSmallDialogName = ViewBindings.findChildViewById(rootView, id);
      if (noteSmallDialogName == null) {
        break missingId;
      }

      id = R.id.shareNoteButton;
      ImageView shareNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (shareNoteButton == null) {
        break missingId;
      }

      id = R.id.voiceNoteButton;
      ImageView voiceNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceNoteButton == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout.
      return new NoteDialogBinding((LinearLayout) rootView, noteDialogTime, noteEditText,
          noteSmallDialogName, shareNoteButton, voiceNoteButton);
    }
    // Example: with only noteSmallDialogName absent, two lookups succeed and id stays at
    // R.id.noteSmallDialogName, so its resource name is the one in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
