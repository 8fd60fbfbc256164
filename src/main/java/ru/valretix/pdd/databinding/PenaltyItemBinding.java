/*
 * Binds the views of R.layout.penalty_item, whose root is a CardView, to seven public final
 * fields: three text views, three image views and a FrameLayout. inflate builds the view tree and
 * hands its root to bind. bind looks up each child by id, then either passes all of them to the
 * private constructor or throws, naming the first id it could not find.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class PenaltyItemBinding implements ViewBinding {
  /**
   * Typed as CardView so that getRoot can return it without a cast at the call site.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView articleTextView;

  @NonNull
  public final ImageView bookPenaltyImage;

  @NonNull
  public final FrameLayout bottomPenaltyLayout;

  @NonNull
  public final ImageView notePenaltyImage;

  @NonNull
  public final TextView penaltyDataTextView;

  @NonNull
  public final TextView resultTextView;

  @NonNull
  public final ImageView starPenaltyImage;

  private PenaltyItemBinding(@NonNull CardView rootView, @NonNull TextView articleTextView,
      @NonNull ImageView bookPenaltyImage, @NonNull FrameLayout bottomPenaltyLayout,
      @NonNull ImageView notePenaltyImage, @NonNull TextView penaltyDataTextView,
      @NonNull TextView resultTextView, @NonNull ImageView starPenaltyImage) {
    this.rootView = rootView;
    this.articleTextView = articleTextView;
    this.bookPenaltyImage = bookPenaltyImage;
    this.bottomPenaltyLayout = bottomPenaltyLayout;
    this.notePenaltyImage = notePenaltyImage;
    this.penaltyDataTextView = penaltyDataTextView;
    this.resultTextView = resultTextView;
    this.starPenaltyImage = starPenaltyImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Overrides the View-returning ViewBinding method with the narrower CardView type.
    return rootView;
  }

  @NonNull
  public static PenaltyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PenaltyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true, because otherwise the
    // inflater would return the parent. bind would then search the parent and try to cast it to
    // CardView.
    View root = inflater.inflate(R.layout.penalty_item, parent, false);
    if (attachToParent) {
      // Precondition: a null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PenaltyItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.articleTextView;
      TextView articleTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleTextView == null) {
        break missingId;
      }

      id = R.id.bookPenaltyImage;
      ImageView bookPenaltyImage = ViewBindings.findChildViewById(rootView, id);
      if (bookPenaltyImage == null) {
        break missingId;
      }

      id = R.id.bottomPenaltyLayout;
      // findChildViewById searches descendants only, so the CardView root itself can never match
      // any of these ids.
      FrameLayout bottomPenaltyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomPenaltyLayout == null) {
        break missingId;
      }

      id = R.id.notePenaltyImage;
      ImageView notePenaltyImage = ViewBindings.findChildViewById(rootView, id);
      if (notePenaltyImage == null) {
        break missingId;
      }

      id = R.id.penaltyDataTextView;
      TextView penaltyDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (penaltyDataTextView == null) {
        break missingId;
      }

      id = R.id.resultTextView;
      TextView resultTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultTextView == null) {
        break missingId;
      }

      id = R.id.starPenaltyImage;
      ImageView starPenaltyImage = ViewBindings.findChildViewById(rootView, id);
      if (starPenaltyImage == null) {
        break missingId;
      }

      // This runs only after all seven lookups succeed; a root that is not a CardView then fails
      // here with ClassCastException.
      return new PenaltyItemBinding((CardView) rootView, articleTextView, bookPenaltyImage,
          bottomPenaltyLayout, notePenaltyImage, penaltyDataTextView, resultTextView,
          starPenaltyImage);
    }
    // If articleTextView is found but bookPenaltyImage is not, id is R.id.bookPenaltyImage here
    // and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
