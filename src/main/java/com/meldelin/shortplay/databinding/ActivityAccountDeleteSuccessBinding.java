/*
 * Binds the account-deleted layout's title bar and exit text to typed fields. inflate inflates
 * activity_account_delete_success unattached, optionally adds it to parent, and passes it to bind,
 * which throws when either view is missing.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.view.TitleView;

/**
 * View binding for the account-deleted layout.
 */
public final class ActivityAccountDeleteSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final TextView tvExit;

  /**
   * Reached only through bind, once both views have been found.
   */
  private ActivityAccountDeleteSuccessBinding(@NonNull LinearLayout rootView, @NonNull TitleView titleBar,
      @NonNull TextView tvExit) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvExit = tvExit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountDeleteSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountDeleteSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the root is added to it afterwards.
    View root = inflater.inflate(R.layout.activity_account_delete_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountDeleteSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, title bar first, so the error names whichever view is missing first.
    missingId: {
      id = R.id.title_bar;
      TitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityAccountDeleteSuccessBinding((LinearLayout) rootView, titleBar, tvExit);
    }
    // The id is resolved to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
