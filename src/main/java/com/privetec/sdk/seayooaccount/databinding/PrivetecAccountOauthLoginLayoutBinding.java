/*
 * Binds privetec_account_oauth_login_layout: back and close icons, the shared title layout under
 * rl_title, and the other-account text. inflate creates the tree, and bind resolves each child in
 * order, wraps the title view in its own binding, and builds the instance only when all four
 * lookups succeed. A missing child ends in one NullPointerException naming its id.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayooaccount.R;

public final class PrivetecAccountOauthLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  /**
   * Holds the title as a PrivetecAccountTitleLayoutBinding built from the rl_title view, so its
   * inner views are reached through it rather than through this class.
   */
  @NonNull
  public final PrivetecAccountTitleLayoutBinding rlTitle;

  @NonNull
  public final TextView tvOtherAccount;

  private PrivetecAccountOauthLoginLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivClose,
      @NonNull PrivetecAccountTitleLayoutBinding rlTitle, @NonNull TextView tvOtherAccount) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.rlTitle = rlTitle;
    this.tvOtherAccount = tvOtherAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountOauthLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountOauthLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params; attaching happens afterwards and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.privetec_account_oauth_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountOauthLoginLayoutBinding bind(@NonNull View rootView) {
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

      id = R.id.rl_title;
      // Found as a plain View because only its subtree is needed; the nested bind below runs
      // before tv_other_account is looked up.
      View rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }
      PrivetecAccountTitleLayoutBinding binding_rlTitle = PrivetecAccountTitleLayoutBinding.bind(rlTitle);

      id = R.id.tv_other_account;
      TextView tvOtherAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherAccount == null) {
        break missingId;
      }

      return new PrivetecAccountOauthLoginLayoutBinding((RelativeLayout) rootView, ivBack, ivClose,
          binding_rlTitle, tvOtherAccount);
    }
    // Reached only through a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
