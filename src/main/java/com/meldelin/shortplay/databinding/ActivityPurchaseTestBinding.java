/*
 * Holds typed references to the purchase test screen's root LinearLayout and its six clickable
 * LinearLayout rows. Both inflate overloads load the layout and pass its root to bind. bind looks
 * up each row by id in a fixed order. The first id that is not found stops the lookup and raises a
 * NullPointerException naming that id's resource, so a binding is built only when all six rows
 * exist.
 */
package com.meldelin.shortplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelin.shortplay.R;

public final class ActivityPurchaseTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout startCheckProduct;

  @NonNull
  public final LinearLayout startConsume;

  @NonNull
  public final LinearLayout startPay;

  @NonNull
  public final LinearLayout startQuery;

  @NonNull
  public final LinearLayout startSendMsg;

  @NonNull
  public final LinearLayout startUpload;

  private ActivityPurchaseTestBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout startCheckProduct, @NonNull LinearLayout startConsume,
      @NonNull LinearLayout startPay, @NonNull LinearLayout startQuery,
      @NonNull LinearLayout startSendMsg, @NonNull LinearLayout startUpload) {
    this.rootView = rootView;
    this.startCheckProduct = startCheckProduct;
    this.startConsume = startConsume;
    this.startPay = startPay;
    this.startQuery = startQuery;
    this.startSendMsg = startSendMsg;
    this.startUpload = startUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // the parent, and bind needs that root. The parent still supplies layout params, and the root
    // is added by hand below only on request.
    View root = inflater.inflate(R.layout.activity_purchase_test, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseTestBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return. At that point id
    // still holds the resource id that was not found.
    missingId: {
      id = R.id.start_check_product;
      LinearLayout startCheckProduct = ViewBindings.findChildViewById(rootView, id);
      if (startCheckProduct == null) {
        break missingId;
      }

      id = R.id.start_consume;
      LinearLayout startConsume = ViewBindings.findChildViewById(rootView, id);
      if (startConsume == null) {
        break missingId;
      }

      id = R.id.start_pay;
      LinearLayout startPay = ViewBindings.findChildViewById(rootView, id);
      if (startPay == null) {
        break missingId;
      }

      id = R.id.start_query;
      LinearLayout startQuery = ViewBindings.findChildViewById(rootView, id);
      if (startQuery == null) {
        break missingId;
      }

      id = R.id.start_send_msg;
      LinearLayout startSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (startSendMsg == null) {
        break missingId;
      }

      id = R.id.start_upload;
      LinearLayout startUpload = ViewBindings.findChildViewById(rootView, id);
      if (startUpload == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityPurchaseTestBinding((LinearLayout) rootView, startCheckProduct,
          startConsume, startPay, startQuery, startSendMsg, startUpload);
    }
    // For example, if start_check_product and start_consume are found but start_pay is not, id
    // equals R.id.start_pay, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
