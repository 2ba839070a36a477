/*
 * Holds typed references to privetec_store_weixin_h5_layout under a RelativeLayout root: a close
 * ImageView, a load-tip TextView, a nested RelativeLayout and a WebView. Either inflate overload
 * builds the layout and passes it to bind. bind checks iv_close, load_tip, rl_root and web in that
 * order and reports the first absent one by resource name.
 */
package com.privetec.sdk.seayoostore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayoostore.R;

/**
 * Binds privetec_store_weixin_h5_layout. All four child views are required, and bind throws if any
 * is absent.
 */
public final class PrivetecStoreWeixinH5LayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView loadTip;

  /**
   * This is a separate view found by id under the root. It is distinct from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  /**
   * The binding only holds this reference. Any WebView configuration or page loading happens in
   * the code that uses the binding.
   */
  @NonNull
  public final WebView web;

  private PrivetecStoreWeixinH5LayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView loadTip, @NonNull RelativeLayout rlRoot,
      @NonNull WebView web) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.loadTip = loadTip;
    this.rlRoot = rlRoot;
    this.web = web;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecStoreWeixinH5LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params on the root element are not applied to the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecStoreWeixinH5LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. A non-null parent is used only to build layout
    // params, and attachToParent true requires one.
    View root = inflater.inflate(R.layout.privetec_store_weixin_h5_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecStoreWeixinH5LayoutBinding bind(@NonNull View rootView) {
    // id tracks the most recent lookup, so the throw below reports the view that broke the chain.
    int id;
    // A break from any of the four checks skips the return and reaches the throw.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.load_tip;
      TextView loadTip = ViewBindings.findChildViewById(rootView, id);
      if (loadTip == null) {
        break missingId;
      }

      id = R.id.rl_root;
      RelativeLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws a ClassCastException.
      return new PrivetecStoreWeixinH5LayoutBinding((RelativeLayout) rootView, ivClose, loadTip,
          rlRoot, web);
    }
    // For example, if load_tip is absent, id equals R.id.load_tip. The exception message then ends
    // with that resource's full name, and web is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
