/*
 * Holds typed references to the test home screen's root LinearLayout and four child views: a
 * Lottie animation, a button, an image and a TitleView. Inflation hands the root to bind, which
 * resolves the children in order. It throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.view.TitleView;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button btnInnerPurchase;

  @NonNull
  public final ImageView ivTest;

  @NonNull
  public final TitleView titleView;

  private ActivityTestBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Button btnInnerPurchase,
      @NonNull ImageView ivTest, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnInnerPurchase = btnInnerPurchase;
    this.ivTest = ivTest;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself, which bind requires. A parent passed with
    // attachToParent true must be non-null, because it then receives the root.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup jumps past the return to the error path below, leaving the failing id in
    // id.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btn_inner_purchase;
      Button btnInnerPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnInnerPurchase == null) {
        break missingId;
      }

      id = R.id.iv_test;
      ImageView ivTest = ViewBindings.findChildViewById(rootView, id);
      if (ivTest == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, and all four children must have been found.
      return new ActivityTestBinding((LinearLayout) rootView, animationView, btnInnerPurchase,
          ivTest, titleView);
    }
    // Resolves the numeric id to its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
