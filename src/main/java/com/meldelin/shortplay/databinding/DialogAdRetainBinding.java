/*
 * Binds the dialog_ad_retain layout's cover, close icon, two text views and the llWatchAd row to
 * typed fields. inflate creates the LinearLayout root and bind resolves the five ids in order, so
 * a dialog using this binding can set text and click handlers directly. An instance exists only
 * when all five views were found.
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

/**
 * View binding for the ad offer dialog (dialog_ad_retain): cover, close, unlock tip, chances and
 * the watch-ad row.
 */
public final class DialogAdRetainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvUnlockTip;

  @NonNull
  public final TextView tvChances;

  /**
   * A LinearLayout rather than a single view, so it can be given one click handler for the whole
   * row.
   */
  @NonNull
  public final LinearLayout llWatchAd;

  /**
   * Private; called only by bind after all five lookups have returned non-null.
   */
  private DialogAdRetainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCover,
      @NonNull ImageView ivClose,
      @NonNull TextView tvUnlockTip,
      @NonNull TextView tvChances,
      @NonNull LinearLayout llWatchAd) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivClose = ivClose;
    this.tvUnlockTip = tvUnlockTip;
    this.tvChances = tvChances;
    this.llWatchAd = llWatchAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdRetainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the result is the layout root; a given parent only supplies LayoutParams
    // here.
    View root = inflater.inflate(R.layout.dialog_ad_retain, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdRetainBinding bind(@NonNull View rootView) {
    int id;
    // Checks run iv_cover, iv_close, tv_unlock_tip, tv_chances, ll_watch_ad; the first missing one
    // ends the search and is the one reported.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_unlock_tip;
      TextView tvUnlockTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTip == null) {
        break missingId;
      }

      id = R.id.tv_chances;
      TextView tvChances = ViewBindings.findChildViewById(rootView, id);
      if (tvChances == null) {
        break missingId;
      }

      id = R.id.ll_watch_ad;
      LinearLayout llWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (llWatchAd == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout, as getRoot declares.
      return new DialogAdRetainBinding((LinearLayout) rootView, ivCover, ivClose, tvUnlockTip, tvChances, llWatchAd);
    }
    // The message carries the resource name, so the missing id can be matched against the layout
    // file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
