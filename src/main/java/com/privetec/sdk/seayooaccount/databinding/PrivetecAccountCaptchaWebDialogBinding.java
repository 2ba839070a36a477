/*
 * Binds the privetec_account_captcha_web_dialog layout, whose only bound view is its root
 * LinearLayout; inflate creates the tree and bind wraps it without any child lookups.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privetec.sdk.seayooaccount.R;

public final class PrivetecAccountCaptchaWebDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object that getRoot returns; bind assigns both from the one cast.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private PrivetecAccountCaptchaWebDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountCaptchaWebDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountCaptchaWebDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privetec_account_captcha_web_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountCaptchaWebDialogBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to report, so a null root is rejected here by name
    // instead of failing later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException.
    LinearLayout rootLayout = (LinearLayout) rootView;

    return new PrivetecAccountCaptchaWebDialogBinding((LinearLayout) rootView, rootLayout);
  }
}
