/*
 * Binds the dialog_activity layout's two image views under a LinearLayout root. inflate yields the
 * root and bind finds iv_activity_bg then iv_close, constructing the binding only when both exist.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;

/**
 * View binding for the activity dialog layout (dialog_activity): the activity picture and the
 * close icon.
 */
public final class DialogActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivActivityBg;

  @NonNull
  public final ImageView ivClose;

  /**
   * Private; only bind calls it, with both views already checked.
   */
  private DialogActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivActivityBg,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.ivActivityBg = ivActivityBg;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; attaching to parent is done by hand below.
    View root = inflater.inflate(R.layout.dialog_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivityBinding bind(@NonNull View rootView) {
    int id;
    // If iv_activity_bg is missing, iv_close is not checked and the message names iv_activity_bg.
    missingId: {
      id = R.id.iv_activity_bg;
      ImageView ivActivityBg = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Reached with both views found; the root must be a LinearLayout for the cast.
      return new DialogActivityBinding((LinearLayout) rootView, ivActivityBg, ivClose);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
