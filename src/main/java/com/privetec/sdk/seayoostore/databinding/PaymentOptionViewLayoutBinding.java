/*
 * Holds typed references to the views of payment_option_view_layout, under a LinearLayout root.
 * Either inflate overload builds the layout and then calls bind. bind looks up fourteen child
 * views by id in a fixed order and stops at the first one that is absent. It then throws a
 * NullPointerException naming that view's resource. The constructor is private, so every instance
 * comes from bind with all fields set.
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

import com.privetec.sdk.combo.widget.ComboCheckImageView;
import com.privetec.sdk.seayoostore.R;

public final class PaymentOptionViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnZfb;

  @NonNull
  public final ComboCheckImageView ccSandbox;

  @NonNull
  public final ComboCheckImageView ccWeixin;

  @NonNull
  public final ComboCheckImageView ccZfb;

  @NonNull
  public final ImageView ivSandbox;

  @NonNull
  public final ImageView ivWeixin;

  @NonNull
  public final ImageView ivZfb;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RelativeLayout llSandbox;

  @NonNull
  public final RelativeLayout llWeixin;

  @NonNull
  public final RelativeLayout llZfb;

  @NonNull
  public final TextView tvSandbox;

  @NonNull
  public final TextView tvSandboxTip;

  /**
   * Only bind calls this constructor, and it reaches this call only after every lookup returned a
   * non-null view.
   */
  private PaymentOptionViewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnZfb,
      @NonNull ComboCheckImageView ccSandbox, @NonNull ComboCheckImageView ccWeixin,
      @NonNull ComboCheckImageView ccZfb, @NonNull ImageView ivSandbox,
      @NonNull ImageView ivWeixin, @NonNull ImageView ivZfb, @NonNull View line1,
      @NonNull View line2, @NonNull RelativeLayout llSandbox, @NonNull RelativeLayout llWeixin,
      @NonNull RelativeLayout llZfb, @NonNull TextView tvSandbox,
      @NonNull TextView tvSandboxTip) {
    this.rootView = rootView;
    this.btnZfb = btnZfb;
    this.ccSandbox = ccSandbox;
    this.ccWeixin = ccWeixin;
    this.ccZfb = ccZfb;
    this.ivSandbox = ivSandbox;
    this.ivWeixin = ivWeixin;
    this.ivZfb = ivZfb;
    this.line1 = line1;
    this.line2 = line2;
    this.llSandbox = llSandbox;
    this.llWeixin = llWeixin;
    this.llZfb = llZfb;
    this.tvSandbox = tvSandbox;
    this.tvSandboxTip = tvSandboxTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so layout params declared on the root element are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; a non-null parent is used only to build layout
    // params. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.payment_option_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the returned binding wraps the same view that was added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static PaymentOptionViewLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup. After a break it therefore names the view
    // that was missing.
    int id;
    // Any break out of this labeled block skips the return and lands on the throw below.
    missingId: {
      id = R.id.btn_zfb;
      // The lookup searches the views under rootView and returns null when nothing carries this
      // id.
      TextView btnZfb = ViewBindings.findChildViewById(rootView, id);
      if (btnZfb == null) {
        break missingId;
      }

      id = R.id.cc_sandbox;
      ComboCheckImageView ccSandbox = ViewBindings.findChildViewById(rootView, id);
      if (ccSandbox == null) {
        break missingId;
      }

      id = R.id.cc_weixin;
      ComboCheckImageView ccWeixin = ViewBindings.findChildViewById(rootView, id);
      if (ccWeixin == null) {
        break missingId;
      }

      id = R.id.cc_zfb;
      ComboCheckImageView ccZfb = ViewBindings.findChildViewById(rootView, id);
      if (ccZfb == null) {
        break missingId;
      }

      id = R.id.iv_sandbox;
      ImageView ivSandbox = ViewBindings.findChildViewById(rootView, id);
      if (ivSandbox == null) {
        break missingId;
      }

      id = R.id.iv_weixin;
      ImageView ivWeixin = ViewBindings.findChildViewById(rootView, id);
      if (ivWeixin == null) {
        break missingId;
      }

      id = R.id.iv_zfb;
      ImageView ivZfb = ViewBindings.findChildViewById(rootView, id);
      if (ivZfb == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_sandbox;
      RelativeLayout llSandbox = ViewBindings.findChildViewById(rootView, id);
      if (llSandbox == null) {
        break missingId;
      }

      id = R.id.ll_weixin;
      RelativeLayout llWeixin = ViewBindings.findChildViewById(rootView, id);
      if (llWeixin == null) {
        break missingId;
      }

      id = R.id.ll_zfb;
      RelativeLayout llZfb = ViewBindings.findChildViewById(rootView, id);
      if (llZfb == null) {
        break missingId;
      }

      id = R.id.tv_sandbox;
      TextView tvSandbox = ViewBindings.findChildViewById(rootView, id);
      if (tvSandbox == null) {
        break missingId;
      }

      id = R.id.tv_sandbox_tip;
      TextView tvSandboxTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSandboxTip == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new PaymentOptionViewLayoutBinding((LinearLayout) rootView, btnZfb, ccSandbox,
          ccWeixin, ccZfb, ivSandbox, ivWeixin, ivZfb, line1, line2, llSandbox, llWeixin, llZfb,
          tvSandbox, tvSandboxTip);
    }
    // For example, if iv_weixin is absent, id still equals R.id.iv_weixin. getResourceName then
    // gives its full resource name, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
