/*
 * Holds typed references to the views of privetec_store_layout, under a RelativeLayout root. This
 * includes a confirm button, a close icon, price and description rows, and a PaymentOptionsView.
 * Either inflate overload builds the layout and then calls bind. bind checks eleven required views
 * in a fixed order and throws at the first missing one. The rl_price lookup bypasses both id and
 * the break, so its absence never stops binding.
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

import com.privetec.sdk.combo.widget.ComboButton;
import com.privetec.sdk.seayoostore.R;
import com.privetec.sdk.seayoostore.widget.PaymentOptionsView;

/**
 * Binds privetec_store_layout. After bind, every field except rlPrice is guaranteed non-null.
 */
public final class PrivetecStoreLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton btnConfirm;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llProductDes;

  @NonNull
  public final PaymentOptionsView povOption;

  /**
   * Callers must null-check this before use. bind stores whatever the lookup returned without
   * testing it.
   */
  @Nullable
  public final RelativeLayout rlPrice;

  /**
   * This view is found by id under rootView, separately from rootView itself. Code that wants the
   * outermost view should use getRoot instead.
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
  public final TextView tvProductTotalPriceSymbol;

  @NonNull
  public final TextView tvTitle;

  private PrivetecStoreLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton btnConfirm, @NonNull ImageView ivClose, @NonNull LinearLayout llPrice,
      @NonNull LinearLayout llProductDes, @NonNull PaymentOptionsView povOption,
      @Nullable RelativeLayout rlPrice, @NonNull RelativeLayout rlRoot,
      @NonNull TextView tvProductDes, @NonNull TextView tvProductNum,
      @NonNull TextView tvProductTotalPrice, @NonNull TextView tvProductTotalPriceSymbol,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.llPrice = llPrice;
    this.llProductDes = llProductDes;
    this.povOption = povOption;
    this.rlPrice = rlPrice;
    this.rlRoot = rlRoot;
    this.tvProductDes = tvProductDes;
    this.tvProductNum = tvProductNum;
    this.tvProductTotalPrice = tvProductTotalPrice;
    this.tvProductTotalPriceSymbol = tvProductTotalPriceSymbol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecStoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params on the root element are not applied to the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecStoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. When attachToParent is true, parent must be
    // non-null for addView to succeed.
    View root = inflater.inflate(R.layout.privetec_store_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which view the exception names. If both btn_confirm and tv_title are
   * absent, only btn_confirm is reported.
   */
  @NonNull
  public static PrivetecStoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break from any required check jumps past the return to the throw that builds the message.
    missingId: {
      id = R.id.btn_confirm;
      ComboButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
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

      id = R.id.pov_option;
      PaymentOptionsView povOption = ViewBindings.findChildViewById(rootView, id);
      if (povOption == null) {
        break missingId;
      }

      // This lookup is not assigned to id and has no break. A missing rl_price leaves rlPrice
      // null, and it can never appear in the exception message.
      RelativeLayout rlPrice = ViewBindings.findChildViewById(rootView, R.id.rl_price);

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

      id = R.id.tv_product_total_price_symbol;
      TextView tvProductTotalPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTotalPriceSymbol == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws a ClassCastException
      // here.
      return new PrivetecStoreLayoutBinding((RelativeLayout) rootView, btnConfirm, ivClose, llPrice,
          llProductDes, povOption, rlPrice, rlRoot, tvProductDes, tvProductNum, tvProductTotalPrice,
          tvProductTotalPriceSymbol, tvTitle);
    }
    // id still holds the failing lookup's id, so the message names the first required view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
