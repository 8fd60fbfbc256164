/*
 * Wraps the articles screen, whose root is a DrawerLayout, and holds typed final references to its
 * app bar, toolbar, tabs, ViewPager, RecyclerView, EditText, two image buttons and several
 * container layouts. inflate builds the tree from R.layout.activity_articles and passes its root
 * to bind. bind finds each child by ID in declaration order and only then calls the private
 * constructor. The drawer root also serves as articlesDrawer, and the navigation header is wrapped
 * in its own nested binding. Any missing ID ends bind with an exception that names that ID, so a
 * partly filled instance is never returned.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ru.valretix.pdd.R;

public final class ActivityArticlesBinding implements ViewBinding {
  /**
   * Same object as articlesDrawer; getRoot returns it typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Nested binding for the header layout, built from the view found under R.id.activityNavHeader.
   */
  @NonNull
  public final ArticleNavigationHeaderBinding activityNavHeader;

  @NonNull
  public final AppBarLayout articlesAppBar;

  @NonNull
  public final DrawerLayout articlesDrawer;

  @NonNull
  public final RecyclerView articlesNavigationRecycler;

  @NonNull
  public final ViewPager articlesPager;

  @NonNull
  public final TabLayout articlesTab;

  @NonNull
  public final Toolbar articlesToolbar;

  @NonNull
  public final ImageButton clearArticleButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ScrollView nothingSearchPoint;

  @NonNull
  public final FrameLayout pointsFrameLayout;

  @NonNull
  public final RelativeLayout progressBarPoint;

  @NonNull
  public final EditText searchArticleText;

  @NonNull
  public final ImageButton voiceArticleButton;

  /**
   * Private, so the only way in is bind, which passes non-null arguments only.
   */
  private ActivityArticlesBinding(@NonNull DrawerLayout rootView,
      @NonNull ArticleNavigationHeaderBinding activityNavHeader,
      @NonNull AppBarLayout articlesAppBar, @NonNull DrawerLayout articlesDrawer,
      @NonNull RecyclerView articlesNavigationRecycler, @NonNull ViewPager articlesPager,
      @NonNull TabLayout articlesTab, @NonNull Toolbar articlesToolbar,
      @NonNull ImageButton clearArticleButton, @NonNull LinearLayout linearLayout,
      @NonNull ScrollView nothingSearchPoint, @NonNull FrameLayout pointsFrameLayout,
      @NonNull RelativeLayout progressBarPoint, @NonNull EditText searchArticleText,
      @NonNull ImageButton voiceArticleButton) {
    this.rootView = rootView;
    this.activityNavHeader = activityNavHeader;
    this.articlesAppBar = articlesAppBar;
    this.articlesDrawer = articlesDrawer;
    this.articlesNavigationRecycler = articlesNavigationRecycler;
    this.articlesPager = articlesPager;
    this.articlesTab = articlesTab;
    this.articlesToolbar = articlesToolbar;
    this.clearArticleButton = clearArticleButton;
    this.linearLayout = linearLayout;
    this.nothingSearchPoint = nothingSearchPoint;
    this.pointsFrameLayout = pointsFrameLayout;
    this.progressBarPoint = progressBarPoint;
    this.searchArticleText = searchArticleText;
    this.voiceArticleButton = voiceArticleButton;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attachment; the caller can add getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's root and not parent. parent
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_articles, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticlesBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so the message after the block names the first one
    // that failed.
    int id;
    missingId: {
      id = R.id.activityNavHeader;
      // findChildViewById searches the root's descendants and returns null when the ID is absent
      // rather than throwing, which the check below relies on.
      View activityNavHeader = ViewBindings.findChildViewById(rootView, id);
      if (activityNavHeader == null) {
        break missingId;
      }
      // Runs only after the null check above, so the header binding is never built from a missing
      // view.
      ArticleNavigationHeaderBinding binding_activityNavHeader = ArticleNavigationHeaderBinding.bind(activityNavHeader);

      id = R.id.articlesAppBar;
      AppBarLayout articlesAppBar = ViewBindings.findChildViewById(rootView, id);
      if (articlesAppBar == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so there is no null check; a root that is not a
      // DrawerLayout fails with ClassCastException.
      DrawerLayout articlesDrawer = (DrawerLayout) rootView;

      id = R.id.articlesNavigationRecycler;
      RecyclerView articlesNavigationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (articlesNavigationRecycler == null) {
        break missingId;
      }

      id = R.id.articlesPager;
      ViewPager articlesPager = ViewBindings.findChildViewById(rootView, id);
      if (articlesPager == null) {
        break missingId;
      }

      id = R.id.articlesTab;
      TabLayout articlesTab = ViewBindings.findChildViewById(rootView, id);
      if (articlesTab == null) {
        break missingId;
      }

      id = R.id.articlesToolbar;
      Toolbar articlesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (articlesToolbar == null) {
        break missingId;
      }

      id = R.id.clearArticleButton;
      ImageButton clearArticleButton = ViewBindings.findChildViewById(rootView, id);
      if (clearArticleButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nothingSearchPoint;
      ScrollView nothingSearchPoint = ViewBindings.findChildViewById(rootView, id);
      if (nothingSearchPoint == null) {
        break missingId;
      }

      id = R.id.pointsFrameLayout;
      FrameLayout pointsFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsFrameLayout == null) {
        break missingId;
      }

      id = R.id.progressBarPoint;
      RelativeLayout progressBarPoint = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPoint == null) {
        break missingId;
      }

      id = R.id.searchArticleText;
      EditText searchArticleText = ViewBindings.findChildViewById(rootView, id);
      if (searchArticleText == null) {
        break missingId;
      }

      id = R.id.voiceArticleButton;
      ImageButton voiceArticleButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceArticleButton == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root cast here is the same object as
      // articlesDrawer.
      return new ActivityArticlesBinding((DrawerLayout) rootView, binding_activityNavHeader,
          articlesAppBar, articlesDrawer, articlesNavigationRecycler, articlesPager, articlesTab,
          articlesToolbar, clearArticleButton, linearLayout, nothingSearchPoint, pointsFrameLayout,
          progressBarPoint, searchArticleText, voiceArticleButton);
    }
    // Turns the ID left by the failed lookup into a readable name. For example, if
    // pointsFrameLayout is absent, id holds R.id.pointsFrameLayout and the name has the form
    // package:id/pointsFrameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a mismatch between layout and binding at bind time rather than at the
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
