/*
 * Binds the dialog_keep_user layout's countdown, coin and price views to typed fields for the
 * offer dialog. inflate yields the LinearLayout root and bind looks up eleven child ids in order;
 * llContent is not looked up but is the root itself, passed twice to the constructor. The two
 * RelativeLayouts, rlHasBouns and rlNoBouns, each carry their own coin text view, tvCoinNumber and
 * tvCoinNumber1. Only after all eleven lookups succeed is the binding built, so every field is
 * non-null.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;

/**
 * View binding for the keep-user offer dialog (dialog_keep_user): coins with and without bonus,
 * price, countdown, close and pay; the root is llContent.
 */
public final class DialogKeepUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, since bind passes the root for both parameters.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlHasBouns;

  @NonNull
  public final TextView tvCoinNumber;

  @NonNull
  public final TextView tvBonusNumber;

  @NonNull
  public final RelativeLayout rlNoBouns;

  @NonNull
  public final TextView tvCoinNumber1;

  @NonNull
  public final TextView tvKeepAmount;

  @NonNull
  public final TextView tvKeepHour;

  @NonNull
  public final TextView tvKeepMinute;

  @NonNull
  public final TextView tvKeepSecond;

  /**
   * Typed as TextView despite its name; bind's assignment throws ClassCastException if
   * iv_pay_for_recharge is declared as another class.
   */
  @NonNull
  public final TextView ivPayForRecharge;

  /**
   * Private; bind supplies every argument, with the root cast twice for rootView and llContent.
   */
  private DialogKeepUserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent,
      @NonNull ImageView ivClose,
      @NonNull RelativeLayout rlHasBouns,
      @NonNull TextView tvCoinNumber,
      @NonNull TextView tvBonusNumber,
      @NonNull RelativeLayout rlNoBouns,
      @NonNull TextView tvCoinNumber1,
      @NonNull TextView tvKeepAmount,
      @NonNull TextView tvKeepHour,
      @NonNull TextView tvKeepMinute,
      @NonNull TextView tvKeepSecond,
      @NonNull TextView ivPayForRecharge) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.ivClose = ivClose;
    this.rlHasBouns = rlHasBouns;
    this.tvCoinNumber = tvCoinNumber;
    this.tvBonusNumber = tvBonusNumber;
    this.rlNoBouns = rlNoBouns;
    this.tvCoinNumber1 = tvCoinNumber1;
    this.tvKeepAmount = tvKeepAmount;
    this.tvKeepHour = tvKeepHour;
    this.tvKeepMinute = tvKeepMinute;
    this.tvKeepSecond = tvKeepSecond;
    this.ivPayForRecharge = ivPayForRecharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKeepUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKeepUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root, which bind needs both as the search
    // start and as llContent.
    View root = inflater.inflate(R.layout.dialog_keep_user, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, as addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKeepUserBinding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups run from iv_close to iv_pay_for_recharge; breaking out at the first null
    // leaves that id for the error message.
    missingId: {
      // findChildViewById searches only below the root, which is why llContent, the root itself,
      // is taken directly instead of being looked up.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rl_has_bouns;
      RelativeLayout rlHasBouns = ViewBindings.findChildViewById(rootView, id);
      if (rlHasBouns == null) {
        break missingId;
      }

      id = R.id.tv_coin_number;
      TextView tvCoinNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinNumber == null) {
        break missingId;
      }

      id = R.id.tv_bonus_number;
      TextView tvBonusNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusNumber == null) {
        break missingId;
      }

      id = R.id.rl_no_bouns;
      RelativeLayout rlNoBouns = ViewBindings.findChildViewById(rootView, id);
      if (rlNoBouns == null) {
        break missingId;
      }

      id = R.id.tv_coin_number1;
      TextView tvCoinNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinNumber1 == null) {
        break missingId;
      }

      id = R.id.tv_keep_amount;
      TextView tvKeepAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepAmount == null) {
        break missingId;
      }

      // Hours, minutes and seconds are three separate text views, so each countdown part is set
      // independently.
      id = R.id.tv_keep_hour;
      TextView tvKeepHour = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepHour == null) {
        break missingId;
      }

      id = R.id.tv_keep_minute;
      TextView tvKeepMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepMinute == null) {
        break missingId;
      }

      id = R.id.tv_keep_second;
      TextView tvKeepSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepSecond == null) {
        break missingId;
      }

      id = R.id.iv_pay_for_recharge;
      TextView ivPayForRecharge = ViewBindings.findChildViewById(rootView, id);
      if (ivPayForRecharge == null) {
        break missingId;
      }

      // The root is cast to LinearLayout twice, once as rootView and once as llContent; both casts
      // fail if the layout root is another type.
      return new DialogKeepUserBinding((LinearLayout) rootView, (LinearLayout) rootView, ivClose, rlHasBouns, tvCoinNumber, tvBonusNumber, rlNoBouns, tvCoinNumber1, tvKeepAmount, tvKeepHour, tvKeepMinute, tvKeepSecond, ivPayForRecharge);
    }
    // Names the first missing id by resource name, e.g. tv_keep_minute if only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
