/*
 * Binds the main_toolbar layout, whose root is a Toolbar. inflate builds the view, attaches it
 * only if asked, and passes it to bind, which wraps the root in a binding. Calling bind alone
 * serves a view that is already inflated.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ru.valretix.pdd.R;

/**
 * Holds the views of the main_toolbar layout. The root element is the Toolbar itself.
 */
public final class MainToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar mainToolbar;

  /**
   * Private, so instances are made only by bind.
   */
  private MainToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar mainToolbar) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root Toolbar have nothing to resolve against,
    // so the view gets no layout params from the XML until a parent supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainToolbarBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this is the only check. Casting null would succeed,
    // so a null root is rejected here instead of being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mainToolbar is the root view itself, so it needs no lookup and cannot be missing. A root
    // that is not a Toolbar fails here with ClassCastException. When the layout is included with
    // an id of its own (activityToolbar), that id replaces mainToolbar on the root, which does not
    // matter here.
    Toolbar mainToolbar = (Toolbar) rootView;

    // rootView and mainToolbar refer to the same Toolbar, so getRoot() and the field return one
    // object.
    return new MainToolbarBinding((Toolbar) rootView, mainToolbar);
  }
}
