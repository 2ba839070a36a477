/*
 * Wraps privetec_store_weixin_app_layout and exposes only its LinearLayout root, because bind
 * looks up no child views. Either inflate overload builds the layout, and bind checks for null and
 * casts.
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

public final class PrivetecStoreWeixinAppLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root is the only state, so getRoot is the sole way to reach the layout's views.
   */
  private PrivetecStoreWeixinAppLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecStoreWeixinAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecStoreWeixinAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.privetec_store_weixin_app_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecStoreWeixinAppLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only null guard. It throws a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a LinearLayout root; any other view type throws a ClassCastException.
    return new PrivetecStoreWeixinAppLayoutBinding((LinearLayout) rootView);
  }
}
