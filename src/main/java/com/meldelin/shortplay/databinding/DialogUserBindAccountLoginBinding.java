/*
 * Binds twelve required children of the dialog_user_bind_account_login layout, plus its
 * RelativeLayout root. inflate creates the layout and passes the root to bind. bind searches for
 * each id in a fixed order and, once all are found, hands them to the private constructor.
 * Otherwise it throws a NullPointerException naming the first missing id. Because the fields are
 * final and non-null, code holding a binding can use any of them without checks.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;

/**
 * View binding for the sign-in dialog's layout (dialog_user_bind_account_login).
 */
public final class DialogUserBindAccountLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it was given, so the layout's root must
   * be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /** close (iv_close) */
  @NonNull
  public final TextView ivClose;

  /** my-page title (tv_login_title) */
  @NonNull
  public final TextView tvLoginTitle;

  /** button block (ll_login_buttons) */
  @NonNull
  public final LinearLayout llLoginButtons;

  /** Facebook button (tv_facebook_login) */
  @NonNull
  public final TextView tvFacebookLogin;

  /** Google button (tv_google_login) */
  @NonNull
  public final TextView tvGoogleLogin;

  /** reward row (ll_login_reward) */
  @NonNull
  public final LinearLayout llLoginReward;

  /** play-page tip (ll_play_tip) */
  @NonNull
  public final LinearLayout llPlayTip;

  /** agreement text (tv_agreement) */
  @NonNull
  public final TextView tvAgreement;

  /** my-page description (tv_login_desc) */
  @NonNull
  public final TextView tvLoginDesc;

  /** reward coins (tv_reward_coins) */
  @NonNull
  public final TextView tvRewardCoins;

  /** login text (tv_login_text) */
  @NonNull
  public final TextView tvLoginText;

  /** Facebook prompt (tv_facebook_prompt) */
  @NonNull
  public final TextView tvFacebookPrompt;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no argument is null.
   */
  private DialogUserBindAccountLoginBinding(@NonNull RelativeLayout rootView, @NonNull TextView ivClose, @NonNull TextView tvLoginTitle, @NonNull LinearLayout llLoginButtons, @NonNull TextView tvFacebookLogin, @NonNull TextView tvGoogleLogin, @NonNull LinearLayout llLoginReward, @NonNull LinearLayout llPlayTip, @NonNull TextView tvAgreement, @NonNull TextView tvLoginDesc, @NonNull TextView tvRewardCoins, @NonNull TextView tvLoginText, @NonNull TextView tvFacebookPrompt) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvLoginTitle = tvLoginTitle;
    this.llLoginButtons = llLoginButtons;
    this.tvFacebookLogin = tvFacebookLogin;
    this.tvGoogleLogin = tvGoogleLogin;
    this.llLoginReward = llLoginReward;
    this.llPlayTip = llPlayTip;
    this.tvAgreement = tvAgreement;
    this.tvLoginDesc = tvLoginDesc;
    this.tvRewardCoins = tvRewardCoins;
    this.tvLoginText = tvLoginText;
    this.tvFacebookPrompt = tvFacebookPrompt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static DialogUserBindAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserBindAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params only; passing false makes inflate return the
    // layout root, not the parent, so bind searches the right tree.
    View root = inflater.inflate(R.layout.dialog_user_bind_account_login, parent, false);
    // A true attachToParent with a null parent fails at addView, so pass a parent whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserBindAccountLoginBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the error after the block names the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_close;
      // The assignment takes the view under iv_close as a TextView, so the layout must declare a
      // TextView or a subclass there or a ClassCastException follows.
      TextView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.ll_login_buttons;
      LinearLayout llLoginButtons = ViewBindings.findChildViewById(rootView, id);
      if (llLoginButtons == null) {
        break missingId;
      }

      id = R.id.tv_facebook_login;
      TextView tvFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookLogin == null) {
        break missingId;
      }

      id = R.id.tv_google_login;
      TextView tvGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleLogin == null) {
        break missingId;
      }

      id = R.id.ll_login_reward;
      LinearLayout llLoginReward = ViewBindings.findChildViewById(rootView, id);
      if (llLoginReward == null) {
        break missingId;
      }

      id = R.id.ll_play_tip;
      LinearLayout llPlayTip = ViewBindings.findChildViewById(rootView, id);
      if (llPlayTip == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_login_desc;
      TextView tvLoginDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginDesc == null) {
        break missingId;
      }

      id = R.id.tv_reward_coins;
      TextView tvRewardCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardCoins == null) {
        break missingId;
      }

      id = R.id.tv_login_text;
      TextView tvLoginText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginText == null) {
        break missingId;
      }

      id = R.id.tv_facebook_prompt;
      TextView tvFacebookPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookPrompt == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. The two LinearLayouts sit
      // among the TextViews here, so reordering the fields needs the same change in both places.
      return new DialogUserBindAccountLoginBinding((RelativeLayout) rootView, ivClose, tvLoginTitle, llLoginButtons, tvFacebookLogin, tvGoogleLogin, llLoginReward, llPlayTip, tvAgreement, tvLoginDesc, tvRewardCoins, tvLoginText, tvFacebookPrompt);
    }
    // getResourceName returns the "package:type/entry" name of the missing id, which the message
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
