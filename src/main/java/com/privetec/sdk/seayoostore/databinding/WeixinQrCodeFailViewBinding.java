/*
 * Gives typed access to the root LinearLayout of weixin_qr_code_fail_view, so bind() only checks
 * for null and casts.
 */
package com.privetec.sdk.seayoostore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privetec.sdk.seayoostore.R;

/**
 * The layout has no bound child views. Only the root is exposed.
 */
public final class WeixinQrCodeFailViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WeixinQrCodeFailViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeixinQrCodeFailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeixinQrCodeFailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated view. Passing true for attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.weixin_qr_code_fail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeixinQrCodeFailViewBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is bind()'s only validation, and its message names
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new WeixinQrCodeFailViewBinding((LinearLayout) rootView);
  }
}
