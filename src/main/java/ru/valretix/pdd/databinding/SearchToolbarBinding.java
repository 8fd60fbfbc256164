/*
 * Wraps the search_toolbar layout, whose root is an appcompat Toolbar, and exposes as fields its
 * clear and voice buttons, the EditText and the RelativeLayout that holds them. inflate builds the
 * view tree and delegates to bind. bind resolves each child by ID and throws a
 * NullPointerException naming the first missing one.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class SearchToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final EditText searchText;

  /**
   * Refers to the same object as the private rootView, since bind fills both from the root.
   */
  @NonNull
  public final Toolbar searchToolbar;

  @NonNull
  public final ImageButton voiceButton;

  private SearchToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton clearButton,
      @NonNull RelativeLayout searchLayout, @NonNull EditText searchText,
      @NonNull Toolbar searchToolbar, @NonNull ImageButton voiceButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.searchLayout = searchLayout;
    this.searchText = searchText;
    this.searchToolbar = searchToolbar;
    this.voiceButton = voiceButton;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the Toolbar itself instead of parent, which bind's
    // cast needs; attaching, when asked, is done on the next lines and then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.search_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View rootView) {
    // Each missing child view leaves the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.clearButton;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The root is itself the searchToolbar view, so it is taken by cast instead of a child
      // lookup, and no ID is recorded for it.
      Toolbar searchToolbar = (Toolbar) rootView;

      id = R.id.voiceButton;
      ImageButton voiceButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceButton == null) {
        break missingId;
      }

      // Both this cast and the one above throw ClassCastException if the root is not a Toolbar.
      return new SearchToolbarBinding((Toolbar) rootView, clearButton, searchLayout, searchText,
          searchToolbar, voiceButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
