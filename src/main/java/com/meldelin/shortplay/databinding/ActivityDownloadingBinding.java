/*
 * Binds the activity_downloading layout's fifteen child views to typed fields so screen code can
 * show sizes, toggle start/pause and drive the selection and delete controls without id lookups.
 * inflate always produces the layout root and hands it to bind, which searches for each id in a
 * fixed order and stops at the first one that is absent. Only a fully resolved set of views
 * reaches the private constructor, so all public fields are non-null for the life of the binding.
 * A layout change that renames or retypes any of these ids makes bind throw at runtime rather than
 * fail to compile.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.view.TitleView;

/**
 * View binding for the downloading screen's layout; bind() fails fast unless all its views exist.
 */
public final class ActivityDownloadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as LinearLayout; bind's lookup is generic, so the assignment fails with
   * ClassCastException if cl_bottom names another view class.
   */
  @NonNull
  public final LinearLayout clBottom;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView downloadSize;

  @NonNull
  public final TextView downloadSizeTitle;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final ImageView ivStartPause;

  @NonNull
  public final LinearLayout llStartPause;

  /**
   * Shares the recycler_view id name with other layouts; the lookup is scoped to this root, so
   * those do not clash.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout selectGroup;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final TextView tvAvailable;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDelimiter;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvStartPause;

  /**
   * Parameter order must match the call in bind; many arguments share the TextView or ImageView
   * type, so a swapped pair would still compile and silently bind the wrong view.
   */
  private ActivityDownloadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clBottom,
      @NonNull ImageView close,
      @NonNull TextView downloadSize,
      @NonNull TextView downloadSizeTitle,
      @NonNull ImageView edit,
      @NonNull ImageView ivStartPause,
      @NonNull LinearLayout llStartPause,
      @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout selectGroup,
      @NonNull TitleView titleBar,
      @NonNull TextView tvAvailable,
      @NonNull TextView tvDelete,
      @NonNull TextView tvDelimiter,
      @NonNull TextView tvSelectAll,
      @NonNull TextView tvStartPause) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.close = close;
    this.downloadSize = downloadSize;
    this.downloadSizeTitle = downloadSizeTitle;
    this.edit = edit;
    this.ivStartPause = ivStartPause;
    this.llStartPause = llStartPause;
    this.recyclerView = recyclerView;
    this.selectGroup = selectGroup;
    this.titleBar = titleBar;
    this.tvAvailable = tvAvailable;
    this.tvDelete = tvDelete;
    this.tvDelimiter = tvDelimiter;
    this.tvSelectAll = tvSelectAll;
    this.tvStartPause = tvStartPause;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this layout's root instead of the parent, which bind needs
    // as its starting point.
    View root = inflater.inflate(R.layout.activity_downloading, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent would fail here, so callers must supply one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block covering all fifteen lookups; each break leaves id on the view that failed,
    // and the code after the block turns it into the error.
    missingId: {
      // Lookups follow id names in alphabetical order, from cl_bottom to tv_start_pause; when
      // several views are missing, only the earliest in this order is reported.
      id = R.id.cl_bottom;
      LinearLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.download_size;
      TextView downloadSize = ViewBindings.findChildViewById(rootView, id);
      if (downloadSize == null) {
        break missingId;
      }

      id = R.id.download_size_title;
      TextView downloadSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadSizeTitle == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.iv_start_pause;
      ImageView ivStartPause = ViewBindings.findChildViewById(rootView, id);
      if (ivStartPause == null) {
        break missingId;
      }

      id = R.id.ll_start_pause;
      LinearLayout llStartPause = ViewBindings.findChildViewById(rootView, id);
      if (llStartPause == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so an id carried by the root view itself would
      // not be found here.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_group;
      LinearLayout selectGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectGroup == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_available;
      TextView tvAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailable == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_delimiter;
      TextView tvDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (tvDelimiter == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_start_pause;
      TextView tvStartPause = ViewBindings.findChildViewById(rootView, id);
      if (tvStartPause == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast needs the layout root to be a
      // LinearLayout.
      return new ActivityDownloadingBinding((LinearLayout) rootView, clBottom, close,
          downloadSize, downloadSizeTitle, edit, ivStartPause, llStartPause, recyclerView,
          selectGroup, titleBar, tvAvailable, tvDelete, tvDelimiter, tvSelectAll, tvStartPause);
    }
    // The resource name of the first missing id goes into the message; the exception type is
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
