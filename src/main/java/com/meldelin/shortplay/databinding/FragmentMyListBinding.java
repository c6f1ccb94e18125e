/*
 * Binds the fragment_my_list layout, whose root is itself a SmartRefreshLayout holding a
 * RecyclerView. inflate creates the layout and passes the root to bind. bind looks up only the
 * RecyclerView and reuses the root as refreshLayout.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for the older my-list page (fragment_my_list): the refresh layout is the root.
 */
public final class FragmentMyListBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentMyListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root, which bind later casts to SmartRefreshLayout.
    View root = inflater.inflate(R.layout.fragment_my_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyListBinding bind(@NonNull View rootView) {
    // Only one view is searched for, so a missing recyclerView id is the only cause of the
    // NullPointerException this bind throws.
    int id = R.id.recyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast rather than looked up, because findChildViewById searches only descendants;
    // a root of another type throws ClassCastException here.
    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;
    return new FragmentMyListBinding(refreshLayout, recyclerView, refreshLayout);
  }
}
