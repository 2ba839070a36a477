/*
 * Wraps the view tree of privetec_store_weixin_native_layout. inflate() builds it, and bind()
 * collects thirteen required children: the header buttons and title, the product description,
 * count and total-price texts, and four custom QR views. All four QR views are held at the same
 * time; nothing here changes their visibility, so the code using the binding decides which one is
 * seen. bind() throws at the first missing ID, so a returned binding has every field set.
 */
package com.privetec.sdk.seayoostore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayoostore.widget.WeixinQrCodeExpireView;
import com.privetec.sdk.seayoostore.widget.WeixinQrCodeFailView;
import com.privetec.sdk.seayoostore.widget.WeixinQrCodeSuccessView;
import com.privetec.sdk.seayoostore.widget.WeixinQrCodeView;
import com.privetec.sdk.seayoostore.R;

/**
 * Binds privetec_store_weixin_native_layout, the WeChat QR pay screen with its four QR states.
 */
public final class PrivetecStoreWeixinNativeLayoutBinding implements ViewBinding {
  /**
   * Returned only by getRoot(). bind() casts the passed view to RelativeLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llProductDes;

  /**
   * A separate child found by R.id.rl_root, not the same object as rootView: findChildViewById
   * never returns the view it searches from.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvProductDes;

  @NonNull
  public final TextView tvProductNum;

  @NonNull
  public final TextView tvProductTotalPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * This and the next three fields have custom widget types. The generic lookup result is cast on
   * assignment, so a view with the right ID but another class throws ClassCastException in bind().
   */
  @NonNull
  public final WeixinQrCodeExpireView weixinQrCodeExpireView;

  @NonNull
  public final WeixinQrCodeFailView weixinQrCodeFailView;

  @NonNull
  public final WeixinQrCodeSuccessView weixinQrCodeSuccessView;

  @NonNull
  public final WeixinQrCodeView weixinQrCodeView;

  private PrivetecStoreWeixinNativeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivClose,
      @NonNull LinearLayout llPrice,
      @NonNull LinearLayout llProductDes,
      @NonNull RelativeLayout rlRoot,
      @NonNull TextView tvProductDes,
      @NonNull TextView tvProductNum,
      @NonNull TextView tvProductTotalPrice,
      @NonNull TextView tvTitle,
      @NonNull WeixinQrCodeExpireView weixinQrCodeExpireView,
      @NonNull WeixinQrCodeFailView weixinQrCodeFailView,
      @NonNull WeixinQrCodeSuccessView weixinQrCodeSuccessView,
      @NonNull WeixinQrCodeView weixinQrCodeView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llPrice = llPrice;
    this.llProductDes = llProductDes;
    this.rlRoot = rlRoot;
    this.tvProductDes = tvProductDes;
    this.tvProductNum = tvProductNum;
    this.tvProductTotalPrice = tvProductTotalPrice;
    this.tvTitle = tvTitle;
    this.weixinQrCodeExpireView = weixinQrCodeExpireView;
    this.weixinQrCodeFailView = weixinQrCodeFailView;
    this.weixinQrCodeSuccessView = weixinQrCodeSuccessView;
    this.weixinQrCodeView = weixinQrCodeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the caller must add getRoot() to a window or container.
   */
  @NonNull
  public static PrivetecStoreWeixinNativeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static PrivetecStoreWeixinNativeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent. The parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.privetec_store_weixin_native_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent was true, the root is already in the parent before bind() checks it, so
    // a throw leaves the view added.
    return bind(root);
  }

  /**
   * Lookups follow the order below, and the first miss stops the search. If ll_price and tv_title
   * are both missing, only ll_price is reported. id always holds the ID tried last, which the
   * exception then names.
   */
  @NonNull
  public static PrivetecStoreWeixinNativeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.ll_product_des;
      LinearLayout llProductDes = ViewBindings.findChildViewById(rootView, id);
      if (llProductDes == null) {
        break missingId;
      }

      id = R.id.rl_root;
      RelativeLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.tv_product_des;
      TextView tvProductDes = ViewBindings.findChildViewById(rootView, id);
      if (tvProductDes == null) {
        break missingId;
      }

      id = R.id.tv_product_num;
      TextView tvProductNum = ViewBindings.findChildViewById(rootView, id);
      if (tvProductNum == null) {
        break missingId;
      }

      id = R.id.tv_product_total_price;
      TextView tvProductTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTotalPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The four QR views are required like the plain ones, so a layout variant missing any of
      // them cannot be bound.
      id = R.id.weixin_qr_code_expire_view;
      WeixinQrCodeExpireView weixinQrCodeExpireView = ViewBindings.findChildViewById(rootView, id);
      if (weixinQrCodeExpireView == null) {
        break missingId;
      }

      id = R.id.weixin_qr_code_fail_view;
      WeixinQrCodeFailView weixinQrCodeFailView = ViewBindings.findChildViewById(rootView, id);
      if (weixinQrCodeFailView == null) {
        break missingId;
      }

      id = R.id.weixin_qr_code_success_view;
      WeixinQrCodeSuccessView weixinQrCodeSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (weixinQrCodeSuccessView == null) {
        break missingId;
      }

      id = R.id.weixin_qr_code_view;
      WeixinQrCodeView weixinQrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (weixinQrCodeView == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. A root that is not a RelativeLayout
      // throws ClassCastException here.
      return new PrivetecStoreWeixinNativeLayoutBinding((RelativeLayout) rootView, ivBack, ivClose, llPrice, llProductDes, rlRoot, tvProductDes, tvProductNum, tvProductTotalPrice, tvTitle, weixinQrCodeExpireView, weixinQrCodeFailView, weixinQrCodeSuccessView, weixinQrCodeView);
    }
    // getResourceName returns the package:id/entry form, e.g. a name ending
    // ":id/weixin_qr_code_view". The local reuses the label's name, which Java allows because
    // labels and variables are separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
