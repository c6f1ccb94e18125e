/*
 * Gives typed access to the four views of the activity_discount layout, created through inflate or
 * bind. Inflating always yields the layout root, which bind then searches for each child id in
 * turn. An instance exists only when every lookup has succeeded, so its public fields are never
 * null.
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
 * View binding for the activity details screen (activity_discount): title bar, picture,
 * description and price.
 */
public final class ActivityDiscountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPrice;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private ActivityDiscountBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPicture,
      @NonNull TitleView titleBar, @NonNull TextView tvDescription, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivPicture = ivPicture;
    this.titleBar = titleBar;
    this.tvDescription = tvDescription;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root; a given parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_discount, parent, false);
    if (attachToParent) {
      // parent must be non-null here, as addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscountBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run iv_picture, title_bar, tv_description, tv_price; breaking out leaves id on the
    // first missing one, and later views are not checked.
    missingId: {
      id = R.id.iv_picture;
      ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The assignment to TitleView throws ClassCastException if the layout declares a different
      // class under title_bar.
      TitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root must be a LinearLayout for the cast
      // to pass.
      return new ActivityDiscountBinding((LinearLayout) rootView, ivPicture, titleBar,
          tvDescription, tvPrice);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
