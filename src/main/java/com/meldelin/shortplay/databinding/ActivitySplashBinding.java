/*
 * Binds the activity_splash layout, whose FrameLayout root holds a single required child,
 * llSplashContent. inflate produces the root and bind looks the child up once, throwing if it is
 * absent.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;

/**
 * View binding for the splash layout; llSplashContent is the content column under the status bar.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llSplashContent;

  /**
   * Private; only bind creates instances, after the single lookup has succeeded.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llSplashContent) {
    this.rootView = rootView;
    this.llSplashContent = llSplashContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the result is the layout root itself; attachment happens below when
    // requested.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // With only one view to find, a plain if replaces the labeled block used for multi-view
    // layouts.
    int id = R.id.ll_splash_content;
    LinearLayout llSplashContent = ViewBindings.findChildViewById(rootView, id);
    if (llSplashContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the root of activity_splash to be a FrameLayout.
    return new ActivitySplashBinding((FrameLayout) rootView, llSplashContent);
  }
}
