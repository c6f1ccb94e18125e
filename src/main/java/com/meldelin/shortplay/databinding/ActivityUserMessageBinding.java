/*
 * Exposes the activity_user_message layout's nine child views as typed fields for the screen that
 * fills and submits the message form. inflate produces the FrameLayout root and passes it to bind,
 * which resolves each id in order and builds the binding only when all are found. Both EditTexts
 * and the image RecyclerView come from the same root, so code reading the form reads the views of
 * this one tree. Any missing or retyped id surfaces as an exception from bind, not as a null field
 * later.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.view.TitleView;

/**
 * View binding for the leave-a-message layout: the form (UID, question, images, email, back and
 * submit) and the success overlay above it.
 */
public final class ActivityUserMessageBinding implements ViewBinding {
  /**
   * A FrameLayout, so llSubmitSuccess and the form views can occupy the same area.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvUploadTips;

  @NonNull
  public final EditText etQuestion;

  @NonNull
  public final EditText etMailbox;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final LinearLayout llSubmitSuccess;

  /**
   * Private; bind checks every argument for null before calling it.
   */
  private ActivityUserMessageBinding(@NonNull FrameLayout rootView, @NonNull TitleView titleBar, @NonNull TextView tvUid, @NonNull RecyclerView rvImages, @NonNull TextView tvUploadTips, @NonNull EditText etQuestion, @NonNull EditText etMailbox, @NonNull TextView tvBack, @NonNull TextView tvSubmit, @NonNull LinearLayout llSubmitSuccess) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvUid = tvUid;
    this.rvImages = rvImages;
    this.tvUploadTips = tvUploadTips;
    this.etQuestion = etQuestion;
    this.etMailbox = etMailbox;
    this.tvBack = tvBack;
    this.tvSubmit = tvSubmit;
    this.llSubmitSuccess = llSubmitSuccess;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false so the inflater returns this layout's root; a non-null parent only contributes
    // LayoutParams.
    View root = inflater.inflate(R.layout.activity_user_message, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here on addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserMessageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go title_bar, tv_uid, rv_images, tv_upload_tips, et_question, et_mailbox, tv_back,
    // tv_submit, ll_submit_success; the first null breaks out with its id kept in id.
    missingId: {
      id = R.id.title_bar;
      TitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_uid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_upload_tips;
      TextView tvUploadTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTips == null) {
        break missingId;
      }

      id = R.id.et_question;
      // Assignment to EditText fails with ClassCastException if et_question is declared as another
      // view class.
      EditText etQuestion = ViewBindings.findChildViewById(rootView, id);
      if (etQuestion == null) {
        break missingId;
      }

      id = R.id.et_mailbox;
      EditText etMailbox = ViewBindings.findChildViewById(rootView, id);
      if (etMailbox == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.ll_submit_success;
      LinearLayout llSubmitSuccess = ViewBindings.findChildViewById(rootView, id);
      if (llSubmitSuccess == null) {
        break missingId;
      }

      // All nine views are present here; the cast requires the layout root to be a FrameLayout.
      return new ActivityUserMessageBinding((FrameLayout) rootView, titleBar, tvUid, rvImages, tvUploadTips, etQuestion, etMailbox, tvBack, tvSubmit, llSubmitSuccess);
    }
    // Reports the first missing view by resource name, e.g. if only tv_submit is absent, that name
    // is in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
