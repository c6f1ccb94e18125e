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
 * View binding for the sign-in dialog's layout (dialog_user_bind_account_login): the field names
 * are the ones the dialog uses, each noted with its view id.
 */
public final class DialogUserBindAccountLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /** close (iv_close) */
  @NonNull
  public final TextView b;

  /** my-page title (tv_login_title) */
  @NonNull
  public final TextView c;

  /** button block (ll_login_buttons) */
  @NonNull
  public final LinearLayout d;

  /** Facebook button (tv_facebook_login) */
  @NonNull
  public final TextView e;

  /** Google button (tv_google_login) */
  @NonNull
  public final TextView f;

  /** reward row (ll_login_reward) */
  @NonNull
  public final LinearLayout g;

  /** play-page tip (ll_play_tip) */
  @NonNull
  public final LinearLayout h;

  /** agreement text (tv_agreement) */
  @NonNull
  public final TextView i;

  /** my-page description (tv_login_desc) */
  @NonNull
  public final TextView j;

  /** reward coins (tv_reward_coins) */
  @NonNull
  public final TextView k;

  /** login text (tv_login_text) */
  @NonNull
  public final TextView l;

  /** Facebook prompt (tv_facebook_prompt) */
  @NonNull
  public final TextView m;

  private DialogUserBindAccountLoginBinding(@NonNull RelativeLayout rootView, @NonNull TextView b, @NonNull TextView c, @NonNull LinearLayout d, @NonNull TextView e, @NonNull TextView f, @NonNull LinearLayout g, @NonNull LinearLayout h, @NonNull TextView i, @NonNull TextView j, @NonNull TextView k, @NonNull TextView l, @NonNull TextView m) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserBindAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserBindAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_bind_account_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserBindAccountLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      TextView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.ll_login_buttons;
      LinearLayout d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.tv_facebook_login;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.tv_google_login;
      TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.ll_login_reward;
      LinearLayout g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.ll_play_tip;
      LinearLayout h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.tv_login_desc;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.tv_reward_coins;
      TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.tv_login_text;
      TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.tv_facebook_prompt;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      return new DialogUserBindAccountLoginBinding((RelativeLayout) rootView, b, c, d, e, f, g, h, i, j, k, l, m);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
