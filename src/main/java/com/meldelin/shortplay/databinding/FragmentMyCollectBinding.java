package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for the my-list page (fragment_my_collect); the field names are the ones
 * MyCollectionFragment uses.
 */
public final class FragmentMyCollectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** Select all (cb_select_all). */
  @NonNull
  public final CheckBox b;

  /** Delete the selected (layout_delete). */
  @NonNull
  public final LinearLayout c;

  /** Edit (tv_edit). */
  @NonNull
  public final TextView d;

  /** Cancel editing (tv_cancel_edit). */
  @NonNull
  public final TextView e;

  /** More of the recently watched (tv_recent_more). */
  @NonNull
  public final TextView g;

  /** Status (network error) container (fl_status). */
  @NonNull
  public final FrameLayout i;

  /** Collection grid (rv_collection). */
  @NonNull
  public final RecyclerView j;

  /** Recently watched row (rv_recent). */
  @NonNull
  public final RecyclerView k;

  /** Pull to refresh, load more (refresh_layout). */
  @NonNull
  public final SmartRefreshLayout l;

  private FragmentMyCollectBinding(@NonNull FrameLayout rootView, @NonNull CheckBox b,
      @NonNull LinearLayout c, @NonNull TextView d, @NonNull TextView e, @NonNull TextView g,
      @NonNull FrameLayout i, @NonNull RecyclerView j, @NonNull RecyclerView k,
      @NonNull SmartRefreshLayout l) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.g = g;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCollectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_select_all;
      CheckBox b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      LinearLayout c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.tv_cancel_edit;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.tv_recent_more;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.rv_collection;
      RecyclerView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.rv_recent;
      RecyclerView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      return new FragmentMyCollectBinding((FrameLayout) rootView, b, c, d, e, g, i, j, k, l);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
