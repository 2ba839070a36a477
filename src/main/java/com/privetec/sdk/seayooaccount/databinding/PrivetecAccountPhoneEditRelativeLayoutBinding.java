/*
 * Binds privetec_account_phone_edit_relative_layout to typed fields. The inflate overloads create
 * the tree and call bind, which resolves seven children by id in a fixed order and takes the root
 * itself as one more field. The first missing child stops binding and is named in a
 * NullPointerException. The private constructor is reached only from bind, so every instance has
 * all eight public fields set to views of one tree.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayooaccount.R;

/**
 * Binds the phone-entry row: input, delete and next controls, OAuth entry, country label and
 * divider line. privetecAccountPerlLayout and getRoot return the same view.
 */
public final class PrivetecAccountPhoneEditRelativeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as EditText, so a layout that puts another view type under et_content fails with a
   * ClassCastException during bind.
   */
  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final LinearLayout llOauthLogin;

  @NonNull
  public final RelativeLayout privetecAccountPerlLayout;

  @NonNull
  public final TextView tvCountry;

  /**
   * Typed as a plain View, so any view type under tv_line is accepted.
   */
  @NonNull
  public final View tvLine;

  private PrivetecAccountPhoneEditRelativeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etContent, @NonNull ImageView ivDelete, @NonNull ImageView ivNext,
      @NonNull LinearLayout llNext, @NonNull LinearLayout llOauthLogin,
      @NonNull RelativeLayout privetecAccountPerlLayout, @NonNull TextView tvCountry,
      @NonNull View tvLine) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivDelete = ivDelete;
    this.ivNext = ivNext;
    this.llNext = llNext;
    this.llOauthLogin = llOauthLogin;
    this.privetecAccountPerlLayout = privetecAccountPerlLayout;
    this.tvCountry = tvCountry;
    this.tvLine = tvLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountPhoneEditRelativeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountPhoneEditRelativeLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so the binding wraps the layout root and not the parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.privetec_account_phone_edit_relative_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountPhoneEditRelativeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so at a break it names the view not found. If iv_next
    // is absent, et_content and iv_delete have already been found and the exception names iv_next.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.ll_oauth_login;
      LinearLayout llOauthLogin = ViewBindings.findChildViewById(rootView, id);
      if (llOauthLogin == null) {
        break missingId;
      }

      // Not looked up: findChildViewById skips the root, so the root layout is taken directly by
      // cast. This step cannot break out and leaves id unchanged.
      RelativeLayout privetecAccountPerlLayout = (RelativeLayout) rootView;

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_line;
      View tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      return new PrivetecAccountPhoneEditRelativeLayoutBinding((RelativeLayout) rootView, etContent,
          ivDelete, ivNext, llNext, llOauthLogin, privetecAccountPerlLayout, tvCountry, tvLine);
    }
    // Converts the integer id held at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
