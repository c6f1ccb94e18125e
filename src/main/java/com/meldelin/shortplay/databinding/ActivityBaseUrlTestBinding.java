/*
 * Wraps the inflated activity_base_url_test layout so callers reach its submit button, URL field,
 * title view and five URL text views as typed fields instead of repeated lookups. Both inflate
 * overloads funnel into bind, and callers holding an already inflated root can call bind directly.
 * bind resolves every child by id and builds an instance only when all eight are found. The fields
 * are final and set once, so a binding keeps pointing at the same view objects as the tree it was
 * built from.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.view.TitleView;

/**
 * View binding for the base-URL test layout: b the submit button, c the URL field, d the title
 * bar, e to i the five preset URLs.
 */
public final class ActivityBaseUrlTestBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind's cast means it is a LinearLayout whenever an
   * instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmitUrl;

  @NonNull
  public final EditText etBaseUrl;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvUrlFirst;

  @NonNull
  public final TextView tvUrlSecond;

  @NonNull
  public final TextView tvUrlThird;

  @NonNull
  public final TextView tvUrlFourth;

  @NonNull
  public final TextView tvUrlFifth;

  /**
   * Private so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityBaseUrlTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmitUrl,
      @NonNull EditText etBaseUrl, @NonNull TitleView titleView, @NonNull TextView tvUrlFirst, @NonNull TextView tvUrlSecond,
      @NonNull TextView tvUrlThird, @NonNull TextView tvUrlFourth, @NonNull TextView tvUrlFifth) {
    this.rootView = rootView;
    this.btnSubmitUrl = btnSubmitUrl;
    this.etBaseUrl = etBaseUrl;
    this.titleView = titleView;
    this.tvUrlFirst = tvUrlFirst;
    this.tvUrlSecond = tvUrlSecond;
    this.tvUrlThird = tvUrlThird;
    this.tvUrlFourth = tvUrlFourth;
    this.tvUrlFifth = tvUrlFifth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseUrlTestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes have no parent to resolve LayoutParams
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseUrlTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so LayoutInflater returns the layout root rather than the parent; a
    // non-null parent still supplies the root's LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_base_url_test, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseUrlTestBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id being checked, so
    // only the first missing view in this order is reported, e.g. with et_base_url and
    // tv_url_third both absent, the message names et_base_url.
    missingId: {
      id = R.id.btn_submit_url;
      Button btnSubmitUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitUrl == null) {
        break missingId;
      }

      id = R.id.et_base_url;
      EditText etBaseUrl = ViewBindings.findChildViewById(rootView, id);
      if (etBaseUrl == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_url_first;
      TextView tvUrlFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlFirst == null) {
        break missingId;
      }

      id = R.id.tv_url_second;
      TextView tvUrlSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlSecond == null) {
        break missingId;
      }

      id = R.id.tv_url_third;
      TextView tvUrlThird = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlThird == null) {
        break missingId;
      }

      id = R.id.tv_url_fourth;
      TextView tvUrlFourth = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlFourth == null) {
        break missingId;
      }

      id = R.id.tv_url_fifth;
      TextView tvUrlFifth = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlFifth == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityBaseUrlTestBinding((LinearLayout) rootView, btnSubmitUrl, etBaseUrl, titleView, tvUrlFirst, tvUrlSecond, tvUrlThird, tvUrlFourth, tvUrlFifth);
    }
    // Converts the numeric id to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
