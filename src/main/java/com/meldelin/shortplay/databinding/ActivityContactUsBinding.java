/*
 * Exposes the contact-us layout's title bar, recycler view and bottom button row as typed fields,
 * built only after bind finds all three under the root. Both inflate overloads end in bind, so the
 * same checks run whether the layout is inflated here or was inflated elsewhere and passed in.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.view.TitleView;

/**
 * View binding for the contact-us layout: title bar, chat list and the leave-message button.
 */
public final class ActivityContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout llBottomBtn;

  /**
   * Private; instances come only from bind, after each view has been checked for null.
   */
  private ActivityContactUsBinding(@NonNull LinearLayout rootView, @NonNull TitleView titleBar, @NonNull RecyclerView recyclerView, @NonNull LinearLayout llBottomBtn) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.llBottomBtn = llBottomBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root instead of the parent; attachment, if
    // requested, follows by hand.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run title_bar, recycler_view, ll_bottom_btn; the first null breaks out and its id is
    // the one reported.
    missingId: {
      id = R.id.title_bar;
      TitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.ll_bottom_btn;
      LinearLayout llBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBtn == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching getRoot's return type.
      return new ActivityContactUsBinding((LinearLayout) rootView, titleBar, recyclerView, llBottomBtn);
    }
    // Resource name, not the raw int, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
