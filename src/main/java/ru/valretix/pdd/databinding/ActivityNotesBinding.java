/*
 * Wraps the notes screen layout in an object whose public fields hold its search toolbar binding,
 * add button, pager and tab strip, so callers need no repeated view lookups. Both inflate
 * overloads build the view tree and pass it to bind. bind resolves every required child in a fixed
 * order and calls the private constructor only once all of them are found. The root view is also
 * stored as mainLayout, so those two references point to the same object.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ru.valretix.pdd.R;

public final class ActivityNotesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SearchToolbarBinding activitySearch;

  @NonNull
  public final FloatingActionButton addFloatButton;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final ViewPager notesPager;

  @NonNull
  public final TabLayout notesTab;

  /**
   * Private, so bind is the only way to get an instance, and bind reaches it only after every
   * lookup has returned a non-null view.
   */
  private ActivityNotesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SearchToolbarBinding activitySearch,
      @NonNull FloatingActionButton addFloatButton, @NonNull CoordinatorLayout mainLayout,
      @NonNull ViewPager notesPager, @NonNull TabLayout notesTab) {
    this.rootView = rootView;
    this.activitySearch = activitySearch;
    this.addFloatButton = addFloatButton;
    this.mainLayout = mainLayout;
    this.notesPager = notesPager;
    this.notesTab = notesTab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root stands alone until the caller adds it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so parent is used only for layout
    // parameters. Attaching then happens by hand below, and that needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before it searches, so when a break leaves the block, id still names the
    // view that was absent. For example, with no notesPager the message names notesPager, and
    // notesTab is never searched for.
    missingId: {
      id = R.id.activitySearch;
      View activitySearch = ViewBindings.findChildViewById(rootView, id);
      if (activitySearch == null) {
        break missingId;
      }
      // The included toolbar is found as a plain View and then wrapped by its own binding's bind,
      // which resolves that layout's children.
      SearchToolbarBinding binding_activitySearch = SearchToolbarBinding.bind(activitySearch);

      id = R.id.addFloatButton;
      FloatingActionButton addFloatButton = ViewBindings.findChildViewById(rootView, id);
      if (addFloatButton == null) {
        break missingId;
      }

      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.notesPager;
      ViewPager notesPager = ViewBindings.findChildViewById(rootView, id);
      if (notesPager == null) {
        break missingId;
      }

      id = R.id.notesTab;
      TabLayout notesTab = ViewBindings.findChildViewById(rootView, id);
      if (notesTab == null) {
        break missingId;
      }

      return new ActivityNotesBinding((CoordinatorLayout) rootView, binding_activitySearch,
          addFloatButton, mainLayout, notesPager, notesTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
