/*
 * Wraps the about-screen layout and holds typed references to its toolbar, button rows, text and
 * images, so callers do not repeat ID lookups. Both inflate overloads build the view tree from
 * R.layout.activity_about and pass its root to bind. bind finds each child by ID in a fixed order,
 * then builds the instance through the private constructor. Every reference is final and set once,
 * so a binding always reflects the tree it was built from. If the layout lacks any required ID,
 * bind throws rather than return a partly filled object.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind also stores this same object as mainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a nested binding rather than a plain view, so the toolbar layout's own children are
   * reached through it.
   */
  @NonNull
  public final MainToolbarBinding activityToolbar;

  @NonNull
  public final RelativeLayout developerButton;

  @NonNull
  public final RelativeLayout emailButton;

  @NonNull
  public final RelativeLayout internetButton;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Button noadsButton;

  @NonNull
  public final TextView noadsText;

  @NonNull
  public final RelativeLayout privacyButton;

  @NonNull
  public final Button productsButton;

  @NonNull
  public final RelativeLayout rateButton;

  @NonNull
  public final ImageView viewPic;

  @NonNull
  public final ImageView viewPic2;

  @NonNull
  public final ImageView viewPic3;

  @NonNull
  public final ImageView viewPic4;

  @NonNull
  public final ImageView viewPic5;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull MainToolbarBinding activityToolbar, @NonNull RelativeLayout developerButton,
      @NonNull RelativeLayout emailButton, @NonNull RelativeLayout internetButton,
      @NonNull LinearLayout mainLayout, @NonNull Button noadsButton, @NonNull TextView noadsText,
      @NonNull RelativeLayout privacyButton, @NonNull Button productsButton,
      @NonNull RelativeLayout rateButton, @NonNull ImageView viewPic, @NonNull ImageView viewPic2,
      @NonNull ImageView viewPic3, @NonNull ImageView viewPic4, @NonNull ImageView viewPic5) {
    this.rootView = rootView;
    this.activityToolbar = activityToolbar;
    this.developerButton = developerButton;
    this.emailButton = emailButton;
    this.internetButton = internetButton;
    this.mainLayout = mainLayout;
    this.noadsButton = noadsButton;
    this.noadsText = noadsText;
    this.privacyButton = privacyButton;
    this.productsButton = productsButton;
    this.rateButton = rateButton;
    this.viewPic = viewPic;
    this.viewPic2 = viewPic2;
    this.viewPic3 = viewPic3;
    this.viewPic4 = viewPic4;
    this.viewPic5 = viewPic5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true LayoutInflater returns the
    // parent rather than the layout's root, which bind needs. Passing parent still lets the root's
    // layout params be built for that container.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID of the view that was not found.
    int id;
    // Labeled block: every failed lookup breaks to the error path below, and only a full set of
    // matches reaches the return.
    missingId: {
      id = R.id.activityToolbar;
      View activityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbar == null) {
        break missingId;
      }
      // Wrapped only after its view has been found and passed the null check above.
      MainToolbarBinding binding_activityToolbar = MainToolbarBinding.bind(activityToolbar);

      id = R.id.developerButton;
      RelativeLayout developerButton = ViewBindings.findChildViewById(rootView, id);
      if (developerButton == null) {
        break missingId;
      }

      id = R.id.emailButton;
      RelativeLayout emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.internetButton;
      RelativeLayout internetButton = ViewBindings.findChildViewById(rootView, id);
      if (internetButton == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so it needs no null check; the cast
      // throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.noadsButton;
      Button noadsButton = ViewBindings.findChildViewById(rootView, id);
      if (noadsButton == null) {
        break missingId;
      }

      id = R.id.noadsText;
      TextView noadsText = ViewBindings.findChildViewById(rootView, id);
      if (noadsText == null) {
        break missingId;
      }

      id = R.id.privacyButton;
      RelativeLayout privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.productsButton;
      Button productsButton = ViewBindings.findChildViewById(rootView, id);
      if (productsButton == null) {
        break missingId;
      }

      id = R.id.rateButton;
      RelativeLayout rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.viewPic;
      ImageView viewPic = ViewBindings.findChildViewById(rootView, id);
      if (viewPic == null) {
        break missingId;
      }

      id = R.id.viewPic2;
      ImageView viewPic2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPic2 == null) {
        break missingId;
      }

      id = R.id.viewPic3;
      ImageView viewPic3 = ViewBindings.findChildViewById(rootView, id);
      if (viewPic3 == null) {
        break missingId;
      }

      id = R.id.viewPic4;
      ImageView viewPic4 = ViewBindings.findChildViewById(rootView, id);
      if (viewPic4 == null) {
        break missingId;
      }

      id = R.id.viewPic5;
      ImageView viewPic5 = ViewBindings.findChildViewById(rootView, id);
      if (viewPic5 == null) {
        break missingId;
      }

      // The root is cast again here, giving the same object that was stored in mainLayout.
      return new ActivityAboutBinding((LinearLayout) rootView, binding_activityToolbar,
          developerButton, emailButton, internetButton, mainLayout, noadsButton, noadsText,
          privacyButton, productsButton, rateButton, viewPic, viewPic2, viewPic3, viewPic4, viewPic5
          );
    }
    // Converts the numeric ID into its resource name. For example, if the email row is absent, id
    // still holds R.id.emailButton and the message ends with a name of the form
    // package:id/emailButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a mismatch between layout and binding at bind time rather than at the
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
