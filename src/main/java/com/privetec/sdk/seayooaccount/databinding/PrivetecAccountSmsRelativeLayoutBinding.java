/*
 * Binds the SMS-code layout, exposing typed fields for a RelativeLayout root that holds a code
 * EditText, a delete ImageView, a get-code TextView and a plain View. The two inflate overloads
 * create the tree and call bind. bind checks the four children in a fixed order and stops at the
 * first missing one, throwing with its resource name. rlSsrlLayout is the root itself, so getRoot
 * and that field return the same object.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayooaccount.R;

/**
 * Typed handles to privetec_account_sms_relative_layout. All four child views must exist or bind
 * throws, so no field is null.
 */
public final class PrivetecAccountSmsRelativeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSmsCode;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RelativeLayout rlSsrlLayout;

  @NonNull
  public final TextView tvGetSmsCode;

  /**
   * Typed only as View, so bind assigns tv_line without requiring any particular view class.
   */
  @NonNull
  public final View tvLine;

  private PrivetecAccountSmsRelativeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etSmsCode, @NonNull ImageView ivDelete,
      @NonNull RelativeLayout rlSsrlLayout, @NonNull TextView tvGetSmsCode, @NonNull View tvLine) {
    this.rootView = rootView;
    this.etSmsCode = etSmsCode;
    this.ivDelete = ivDelete;
    this.rlSsrlLayout = rlSsrlLayout;
    this.tvGetSmsCode = tvGetSmsCode;
    this.tvLine = tvLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountSmsRelativeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountSmsRelativeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind, while parent still shapes
    // its layout params.
    View root = inflater.inflate(R.layout.privetec_account_sms_relative_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountSmsRelativeLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id and reports it in the exception.
    int id;
    missingId: {
      id = R.id.et_sms_code;
      EditText etSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup, so no id is set for it. It sits between the
      // ivDelete and tvGetSmsCode checks but cannot take the missing-id path; it can only throw
      // ClassCastException when the root is not a RelativeLayout.
      RelativeLayout rlSsrlLayout = (RelativeLayout) rootView;

      id = R.id.tv_get_sms_code;
      TextView tvGetSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetSmsCode == null) {
        break missingId;
      }

      id = R.id.tv_line;
      View tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      return new PrivetecAccountSmsRelativeLayoutBinding((RelativeLayout) rootView, etSmsCode,
          ivDelete, rlSsrlLayout, tvGetSmsCode, tvLine);
    }
    // id holds the id of the first failed lookup; for example, R.id.tv_line when the other three
    // children were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
