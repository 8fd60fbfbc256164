/*
 * Wraps the settings screen layout: a LinearLayout root with an included toolbar binding, three
 * switches, a font panel and its text view. The inflate overloads create the view tree and pass it
 * to bind. bind resolves each child in order, wraps the included toolbar in its own binding, and
 * constructs the object only when every view is present. mainLayout is the root itself rather than
 * a looked-up child.
 */
package ru.valretix.pdd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valretix.pdd.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MainToolbarBinding activityToolbar;

  @NonNull
  public final SwitchCompat exitSwitch;

  @NonNull
  public final LinearLayout fontPanel;

  @NonNull
  public final TextView fontSettingsView;

  @NonNull
  public final SwitchCompat fullScreenSwitch;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final SwitchCompat textPictureSwitch;

  /**
   * Only bind calls this, after each lookup has returned a non-null view.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MainToolbarBinding activityToolbar, @NonNull SwitchCompat exitSwitch,
      @NonNull LinearLayout fontPanel, @NonNull TextView fontSettingsView,
      @NonNull SwitchCompat fullScreenSwitch, @NonNull LinearLayout mainLayout,
      @NonNull SwitchCompat textPictureSwitch) {
    this.rootView = rootView;
    this.activityToolbar = activityToolbar;
    this.exitSwitch = exitSwitch;
    this.fontPanel = fontPanel;
    this.fontSettingsView = fontSettingsView;
    this.fullScreenSwitch = fullScreenSwitch;
    this.mainLayout = mainLayout;
    this.textPictureSwitch = textPictureSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object as mainLayout.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. If attachToParent is true, parent must be non-null,
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block routes every failed lookup to one error path below. id always holds the id
    // of the lookup that was attempted last.
    missingId: {
      id = R.id.activityToolbar;
      View activityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbar == null) {
        break missingId;
      }
      // The toolbar arrives as a plain View and is bound by MainToolbarBinding.bind before
      // exitSwitch is checked. An exception thrown inside that nested bind propagates unchanged.
      MainToolbarBinding binding_activityToolbar = MainToolbarBinding.bind(activityToolbar);

      id = R.id.exitSwitch;
      SwitchCompat exitSwitch = ViewBindings.findChildViewById(rootView, id);
      if (exitSwitch == null) {
        break missingId;
      }

      id = R.id.fontPanel;
      LinearLayout fontPanel = ViewBindings.findChildViewById(rootView, id);
      if (fontPanel == null) {
        break missingId;
      }

      id = R.id.fontSettingsView;
      TextView fontSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingsView == null) {
        break missingId;
      }

      id = R.id.fullScreenSwitch;
      SwitchCompat fullScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenSwitch == null) {
        break missingId;
      }

      // The root is cast only after five lookups have passed. A root that is not a LinearLayout
      // therefore fails with ClassCastException, but only when those earlier views all exist.
      LinearLayout mainLayout = (LinearLayout) rootView;

      // textPictureSwitch is the last check, so a missing id here is reported only after every
      // earlier view was found.
      id = R.id.textPictureSwitch;
      SwitchCompat textPictureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (textPictureSwitch == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((LinearLayout) rootView, binding_activityToolbar,
          exitSwitch, fontPanel, fontSettingsView, fullScreenSwitch, mainLayout, textPictureSwitch);
    }
    // Turns the missing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
