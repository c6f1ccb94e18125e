/*
 * Binds the nine required views of the fragment_my_collect layout under a FrameLayout root. These
 * are the edit controls (select-all box, delete row, edit and cancel texts), a status container,
 * two RecyclerViews and a SmartRefreshLayout. inflate creates the layout and passes the root to
 * bind, which looks up each id in a fixed order. If any view is absent, bind throws a
 * NullPointerException naming that id; otherwise it builds the binding through the private
 * constructor. Here the refresh layout is a child found by id, not the root itself.
 */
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
 * View binding for the my-list page (fragment_my_collect).
 */
public final class FragmentMyCollectBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to FrameLayout, so the layout root must be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /** Select all (cb_select_all). */
  @NonNull
  public final CheckBox cbSelectAll;

  /** Delete the selected (layout_delete). */
  @NonNull
  public final LinearLayout layoutDelete;

  /** Edit (tv_edit). */
  @NonNull
  public final TextView tvEdit;

  /** Cancel editing (tv_cancel_edit). */
  @NonNull
  public final TextView tvCancelEdit;

  /** More of the recently watched (tv_recent_more). */
  @NonNull
  public final TextView tvRecentMore;

  /** Status (network error) container (fl_status). */
  @NonNull
  public final FrameLayout flStatus;

  /** Collection grid (rv_collection). */
  @NonNull
  public final RecyclerView rvCollection;

  /** Recently watched row (rv_recent). */
  @NonNull
  public final RecyclerView rvRecent;

  /** Pull to refresh, load more (refresh_layout). */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Called only from bind after every lookup succeeded; the final fields keep these references for
   * the binding's lifetime.
   */
  private FragmentMyCollectBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cbSelectAll,
      @NonNull LinearLayout layoutDelete, @NonNull TextView tvEdit, @NonNull TextView tvCancelEdit, @NonNull TextView tvRecentMore,
      @NonNull FrameLayout flStatus, @NonNull RecyclerView rvCollection, @NonNull RecyclerView rvRecent,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.cbSelectAll = cbSelectAll;
    this.layoutDelete = layoutDelete;
    this.tvEdit = tvEdit;
    this.tvCancelEdit = tvCancelEdit;
    this.tvRecentMore = tvRecentMore;
    this.flStatus = flStatus;
    this.rvCollection = rvCollection;
    this.rvRecent = rvRecent;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without parent layout params; the caller places getRoot().
   */
  @NonNull
  public static FragmentMyCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself rather than the parent, giving bind the
    // tree to search.
    View root = inflater.inflate(R.layout.fragment_my_collect, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCollectBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the message after the block names the first missing view.
    int id;
    missingId: {
      id = R.id.cb_select_all;
      // findChildViewById searches only below rootView, so every id here must belong to a
      // descendant of the root, not to the root itself.
      CheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      LinearLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_cancel_edit;
      TextView tvCancelEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelEdit == null) {
        break missingId;
      }

      id = R.id.tv_recent_more;
      TextView tvRecentMore = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentMore == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = ViewBindings.findChildViewById(rootView, id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.rv_collection;
      RecyclerView rvCollection = ViewBindings.findChildViewById(rootView, id);
      if (rvCollection == null) {
        break missingId;
      }

      id = R.id.rv_recent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // A view of another type under refresh_layout fails this assignment with a
      // ClassCastException.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Arguments match the constructor parameters one by one; adding a view needs a new lookup
      // above and a new parameter in the same position.
      return new FragmentMyCollectBinding((FrameLayout) rootView, cbSelectAll, layoutDelete, tvEdit, tvCancelEdit, tvRecentMore, flStatus, rvCollection, rvRecent, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
