/*
 * Binds the About layout's views to typed fields. inflate always inflates without attaching, adds
 * the root to the parent only on request, and then hands it to bind. bind looks up each required
 * child by id and fails on the first one it cannot find, so a returned binding has every field
 * non-null.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.view.TitleView;

/**
 * View binding for the About layout: title bar, the logo (saveLogView), version and the two
 * agreement rows.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView privacyAgreement;

  @NonNull
  public final ImageView saveLogView;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final TextView versionText;

  /**
   * Private, so only bind creates bindings, and only after every view has been found.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView privacyAgreement,
      @NonNull ImageView saveLogView, @NonNull TitleView titleBar,
      @NonNull TextView userAgreement, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.privacyAgreement = privacyAgreement;
    this.saveLogView = saveLogView;
    this.titleBar = titleBar;
    this.userAgreement = userAgreement;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; when attachToParent is true, parent must
    // not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view for the exception.
    missingId: {
      id = R.id.privacy_agreement;
      // findChildViewById searches the views below rootView, not rootView itself.
      TextView privacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgreement == null) {
        break missingId;
      }

      id = R.id.save_log_view;
      ImageView saveLogView = ViewBindings.findChildViewById(rootView, id);
      if (saveLogView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityAboutBinding((LinearLayout) rootView, privacyAgreement, saveLogView,
          titleBar, userAgreement, versionText);
    }
    // The numeric id is turned into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
