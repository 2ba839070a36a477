/*
 * Wraps weixin_qr_code_view. bind() requires one ImageView child under a LinearLayout root, so a
 * returned binding always has ivQrCode set.
 */
package com.privetec.sdk.seayoostore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayoostore.R;

/**
 * Binds weixin_qr_code_view: the QR image of a pending WeChat native payment.
 */
public final class WeixinQrCodeViewBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind() casts the given view to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQrCode;

  private WeixinQrCodeViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivQrCode) {
    this.rootView = rootView;
    this.ivQrCode = ivQrCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeixinQrCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeixinQrCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as this layout's view, not the parent. Passing true for
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.weixin_qr_code_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup. If iv_qr_code is absent from rootView's descendants, the exception names that
   * ID.
   */
  @NonNull
  public static WeixinQrCodeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      // A view under iv_qr_code that is not an ImageView fails with ClassCastException at the
      // assignment above.
      return new WeixinQrCodeViewBinding((LinearLayout) rootView, ivQrCode);
    }
    // getResourceName gives the package:id/iv_qr_code form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
