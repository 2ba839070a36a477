/*
 * Wraps weixin_qr_code_expire_view. bind() requires two children under the root LinearLayout and
 * throws, naming the first one missing, so a returned binding always holds both.
 */
package com.privetec.sdk.seayoostore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayoostore.R;

/**
 * Binds weixin_qr_code_expire_view: the expired QR image and its reorder text.
 */
public final class WeixinQrCodeExpireViewBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind() casts the given view to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvQrCodeExpire;

  private WeixinQrCodeExpireViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivQrCode,
      @NonNull TextView tvQrCodeExpire) {
    this.rootView = rootView;
    this.ivQrCode = ivQrCode;
    this.tvQrCodeExpire = tvQrCodeExpire;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeixinQrCodeExpireViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeixinQrCodeExpireViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not the parent. Passing
    // true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.weixin_qr_code_expire_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * iv_qr_code is checked before tv_qr_code_expire. If both are missing, the message names
   * iv_qr_code, because id still holds it at the break.
   */
  @NonNull
  public static WeixinQrCodeExpireViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_expire;
      TextView tvQrCodeExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeExpire == null) {
        break missingId;
      }

      // Reached only when both lookups found a view.
      return new WeixinQrCodeExpireViewBinding((LinearLayout) rootView, ivQrCode, tvQrCodeExpire);
    }
    // The full resource name, with package and id type, goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
