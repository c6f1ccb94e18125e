/*
 * Binds the views of the dialog_sub_retain layout: the LinearLayout root, a close ImageView, and
 * TextViews for the product type, the price, the original price, the recharge action and a
 * countdown split into hour, minute and second. inflate builds the layout and passes its root to
 * bind. bind looks up each required child by id in a fixed order. It then either builds the
 * binding or throws a NullPointerException naming the first id it did not find. The fields are
 * final and are set once in the private constructor, so a binding that exists holds every view.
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
 * View binding for the retention offer dialog (dialog_sub_retain): close, product type, prices,
 * countdown and recharge.
 */
public final class DialogSubRetainBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it receives to LinearLayout, so the
   * layout's root must be a LinearLayout or the cast throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvProductType;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvOriginPrice;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvRecharge;

  private DialogSubRetainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull TextView tvProductType,
      @NonNull TextView tvPrice,
      @NonNull TextView tvOriginPrice,
      @NonNull TextView tvHour,
      @NonNull TextView tvMinute,
      @NonNull TextView tvSecond,
      @NonNull TextView tvRecharge) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvProductType = tvProductType;
    this.tvPrice = tvPrice;
    this.tvOriginPrice = tvOriginPrice;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvSecond = tvSecond;
    this.tvRecharge = tvRecharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a parent and is not
   * attached; the caller adds getRoot() wherever it is needed.
   */
  @NonNull
  public static DialogSubRetainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it.
   */
  @NonNull
  public static DialogSubRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate still uses parent for the root's layout params but
    // returns the layout root itself rather than the parent, which is what bind needs; attaching
    // is then done by hand below.
    View root = inflater.inflate(R.layout.dialog_sub_retain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubRetainBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id of the view that was not found,
    // for the error message.
    int id;
    // Each lookup breaks out of this block on the first null. For example, if tv_price is absent,
    // iv_close and tv_product_type are found, then id becomes tv_price and the lookups after it
    // never run.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_product_type;
      TextView tvProductType = ViewBindings.findChildViewById(rootView, id);
      if (tvProductType == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      TextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_second;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tv_recharge;
      TextView tvRecharge = ViewBindings.findChildViewById(rootView, id);
      if (tvRecharge == null) {
        break missingId;
      }

      return new DialogSubRetainBinding((LinearLayout) rootView, ivClose, tvProductType, tvPrice, tvOriginPrice, tvHour, tvMinute, tvSecond, tvRecharge);
    }
    // getResourceName turns the int id into its "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
