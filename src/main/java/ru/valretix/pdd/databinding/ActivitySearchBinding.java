/*
 * Wraps the search screen layout: a RelativeLayout root holding a toolbar with text entry and
 * buttons, a spinner, a result list, an empty-result panel, a loading panel and a banner ad view.
 * The inflate overloads create the tree and pass it to bind. bind looks up twelve children by id
 * in a fixed order, and the root itself serves as mainLayout. The private constructor runs only
 * when every lookup succeeds. The first id that fails ends the sequence, and a
 * NullPointerException names it.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yandex.mobile.ads.banner.BannerAdView;

import ru.valretix.pdd.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BannerAdView adViewSearchYandex;

  @NonNull
  public final ImageButton closeViewBtn;

  @NonNull
  public final EditText editTextView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final ScrollView nothingSearch;

  @NonNull
  public final RelativeLayout progressBarSearch;

  @NonNull
  public final AppBarLayout searchAppBar;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final TextView searchSmallText;

  @NonNull
  public final ImageButton searchViewBtn;

  @NonNull
  public final AppCompatSpinner spinnerSearch;

  @NonNull
  public final ImageButton voiceViewBtn;

  /**
   * Called only from bind, with each argument already checked for null or taken from the root
   * itself.
   */
  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerAdView adViewSearchYandex, @NonNull ImageButton closeViewBtn,
      @NonNull EditText editTextView, @NonNull RelativeLayout mainLayout,
      @NonNull Toolbar mainToolbar, @NonNull ScrollView nothingSearch,
      @NonNull RelativeLayout progressBarSearch, @NonNull AppBarLayout searchAppBar,
      @NonNull RecyclerView searchRecyclerView, @NonNull TextView searchSmallText,
      @NonNull ImageButton searchViewBtn, @NonNull AppCompatSpinner spinnerSearch,
      @NonNull ImageButton voiceViewBtn) {
    this.rootView = rootView;
    this.adViewSearchYandex = adViewSearchYandex;
    this.closeViewBtn = closeViewBtn;
    this.editTextView = editTextView;
    this.mainLayout = mainLayout;
    this.mainToolbar = mainToolbar;
    this.nothingSearch = nothingSearch;
    this.progressBarSearch = progressBarSearch;
    this.searchAppBar = searchAppBar;
    this.searchRecyclerView = searchRecyclerView;
    this.searchSmallText = searchSmallText;
    this.searchViewBtn = searchViewBtn;
    this.spinnerSearch = spinnerSearch;
    this.voiceViewBtn = voiceViewBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object held in mainLayout.
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, because attaching is handled explicitly below.
    // attachToParent set to true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id before searching, so on any break id names the view that was not
    // found. For example, if searchRecyclerView is absent, the message names searchRecyclerView,
    // and the last three views are never looked up.
    missingId: {
      id = R.id.adViewSearchYandex;
      // findChildViewById returns a generic type, so a view found under this id but of another
      // class fails at this assignment with ClassCastException rather than returning null.
      BannerAdView adViewSearchYandex = ViewBindings.findChildViewById(rootView, id);
      if (adViewSearchYandex == null) {
        break missingId;
      }

      id = R.id.closeViewBtn;
      ImageButton closeViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeViewBtn == null) {
        break missingId;
      }

      id = R.id.editTextView;
      EditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      // Cast of the root, placed between the editTextView and mainToolbar lookups; it throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.mainToolbar;
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.nothingSearch;
      ScrollView nothingSearch = ViewBindings.findChildViewById(rootView, id);
      if (nothingSearch == null) {
        break missingId;
      }

      id = R.id.progressBarSearch;
      // The view under this id must be a RelativeLayout for the assignment to succeed.
      RelativeLayout progressBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSearch == null) {
        break missingId;
      }

      id = R.id.searchAppBar;
      AppBarLayout searchAppBar = ViewBindings.findChildViewById(rootView, id);
      if (searchAppBar == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchSmallText;
      TextView searchSmallText = ViewBindings.findChildViewById(rootView, id);
      if (searchSmallText == null) {
        break missingId;
      }

      id = R.id.searchViewBtn;
      ImageButton searchViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchViewBtn == null) {
        break missingId;
      }

      id = R.id.spinnerSearch;
      AppCompatSpinner spinnerSearch = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSearch == null) {
        break missingId;
      }

      id = R.id.voiceViewBtn;
      ImageButton voiceViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceViewBtn == null) {
        break missingId;
      }

      // All thirteen views are non-null here, so every public field of the new instance is safe to
      // dereference.
      return new ActivitySearchBinding((RelativeLayout) rootView, adViewSearchYandex, closeViewBtn,
          editTextView, mainLayout, mainToolbar, nothingSearch, progressBarSearch, searchAppBar,
          searchRecyclerView, searchSmallText, searchViewBtn, spinnerSearch, voiceViewBtn);
    }
    // getResourceName gives the package:type/name form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
