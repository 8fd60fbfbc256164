/*
 * Holds typed references to the views of the search_item layout, a LinearLayout root with eight
 * required child views, so callers reach them without repeated lookups. Both inflate overloads end
 * in bind. bind looks up every child by ID and either fails with a NullPointerException naming the
 * first ID not found or hands all views to the private constructor. A binding holds the same view
 * objects for its whole life, since every field is final.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;
import ru.valretix.pdd.widgets.NoScrollTextView;

public final class SearchItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with its concrete LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categorySearchText;

  @NonNull
  public final FrameLayout leftColorPanel;

  @NonNull
  public final TextView lineContentView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView noteSearchImage;

  @NonNull
  public final TextView searchCountUnderText;

  @NonNull
  public final NoScrollTextView searchDataText;

  @NonNull
  public final ImageView signSearchView;

  private SearchItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categorySearchText, @NonNull FrameLayout leftColorPanel,
      @NonNull TextView lineContentView, @NonNull TextView nameTextView,
      @NonNull ImageView noteSearchImage, @NonNull TextView searchCountUnderText,
      @NonNull NoScrollTextView searchDataText, @NonNull ImageView signSearchView) {
    this.rootView = rootView;
    this.categorySearchText = categorySearchText;
    this.leftColorPanel = leftColorPanel;
    this.lineContentView = lineContentView;
    this.nameTextView = nameTextView;
    this.noteSearchImage = noteSearchImage;
    this.searchCountUnderText = searchCountUnderText;
    this.searchDataText = searchDataText;
    this.signSearchView = signSearchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent, and bind then casts that root; parent still supplies layout parameters, and
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.search_item, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemBinding bind(@NonNull View rootView) {
    // Each missing child view leaves the block with its ID kept for the error message.
    int id;
    // IDs are checked in the order listed, so only the first absent one is reported: if
    // leftColorPanel and signSearchView are both missing, the message names leftColorPanel.
    missingId: {
      id = R.id.categorySearchText;
      TextView categorySearchText = ViewBindings.findChildViewById(rootView, id);
      if (categorySearchText == null) {
        break missingId;
      }

      id = R.id.leftColorPanel;
      FrameLayout leftColorPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftColorPanel == null) {
        break missingId;
      }

      id = R.id.lineContentView;
      TextView lineContentView = ViewBindings.findChildViewById(rootView, id);
      if (lineContentView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.noteSearchImage;
      ImageView noteSearchImage = ViewBindings.findChildViewById(rootView, id);
      if (noteSearchImage == null) {
        break missingId;
      }

      id = R.id.searchCountUnderText;
      TextView searchCountUnderText = ViewBindings.findChildViewById(rootView, id);
      if (searchCountUnderText == null) {
        break missingId;
      }

      id = R.id.searchDataText;
      NoScrollTextView searchDataText = ViewBindings.findChildViewById(rootView, id);
      if (searchDataText == null) {
        break missingId;
      }

      id = R.id.signSearchView;
      ImageView signSearchView = ViewBindings.findChildViewById(rootView, id);
      if (signSearchView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new SearchItemBinding((LinearLayout) rootView, categorySearchText, leftColorPanel,
          lineContentView, nameTextView, noteSearchImage, searchCountUnderText, searchDataText,
          signSearchView);
    }
    // Turns the numeric ID into its full resource name so the exception text says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
