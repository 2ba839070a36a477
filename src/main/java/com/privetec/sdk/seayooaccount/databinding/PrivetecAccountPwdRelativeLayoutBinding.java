/*
 * Binds privetec_account_pwd_relative_layout: a password EditText and an ImageView inside a
 * RelativeLayout root. inflate creates the view tree and passes its root to bind, which finds
 * etPwd and then ivRevealing by id. The first lookup that fails sends control past the return to
 * an exception naming that id, so a binding exists only once both views are found.
 * privetecAccountSsrlLayout and getRoot both refer to the root.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayooaccount.R;

/**
 * Typed handles to privetec_account_pwd_relative_layout. bind is the only path to construction, so
 * no field is ever null.
 */
public final class PrivetecAccountPwdRelativeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final ImageView ivRevealing;

  @NonNull
  public final RelativeLayout privetecAccountSsrlLayout;

  private PrivetecAccountPwdRelativeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etPwd, @NonNull ImageView ivRevealing,
      @NonNull RelativeLayout privetecAccountSsrlLayout) {
    this.rootView = rootView;
    this.etPwd = etPwd;
    this.ivRevealing = ivRevealing;
    this.privetecAccountSsrlLayout = privetecAccountSsrlLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountPwdRelativeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountPwdRelativeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the layout root itself, which bind needs; the parent
    // argument only supplies layout params.
    View root = inflater.inflate(R.layout.privetec_account_pwd_relative_layout, parent, false);
    if (attachToParent) {
      // The root is added only after inflating; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountPwdRelativeLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id and reports it in the exception.
    int id;
    missingId: {
      id = R.id.et_pwd;
      // findChildViewById returns null rather than throwing when no descendant has this id, and
      // that null is what triggers the break.
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.iv_revealing;
      ImageView ivRevealing = ViewBindings.findChildViewById(rootView, id);
      if (ivRevealing == null) {
        break missingId;
      }

      // privetecAccountSsrlLayout is the root itself. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      RelativeLayout privetecAccountSsrlLayout = (RelativeLayout) rootView;

      return new PrivetecAccountPwdRelativeLayoutBinding((RelativeLayout) rootView, etPwd, ivRevealing,
          privetecAccountSsrlLayout);
    }
    // Reached only by a break, so id holds the last id tried; for example, R.id.iv_revealing when
    // etPwd was found but ivRevealing was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
