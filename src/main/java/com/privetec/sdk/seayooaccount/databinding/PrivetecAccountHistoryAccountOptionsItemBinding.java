/*
 * Binds one row from privetec_account_history_account_options_item: a phone icon, a delete icon,
 * and phone and time text. inflate builds the row, and bind resolves its four children in a fixed
 * order before the private constructor stores them. An instance is produced only once all four are
 * found.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayooaccount.R;

public final class PrivetecAccountHistoryAccountOptionsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView privetecAccountSsrlIvDelete;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTime;

  private PrivetecAccountHistoryAccountOptionsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPhone, @NonNull ImageView privetecAccountSsrlIvDelete,
      @NonNull TextView tvPhone, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivPhone = ivPhone;
    this.privetecAccountSsrlIvDelete = privetecAccountSsrlIvDelete;
    this.tvPhone = tvPhone;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountHistoryAccountOptionsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the row gets no layout params from a container until a caller adds it
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountHistoryAccountOptionsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned root is the row and not the
    // parent; the manual addView then requires a non-null parent.
    View root = inflater.inflate(R.layout.privetec_account_history_account_options_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountHistoryAccountOptionsItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run phone icon, delete icon, phone text, then time text. The first missing one
    // breaks out with id still holding its value, so a row lacking only tv_time reports tv_time.
    missingId: {
      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.privetec_account_ssrl_iv_delete;
      ImageView privetecAccountSsrlIvDelete = ViewBindings.findChildViewById(rootView, id);
      if (privetecAccountSsrlIvDelete == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new PrivetecAccountHistoryAccountOptionsItemBinding((LinearLayout) rootView, ivPhone,
          privetecAccountSsrlIvDelete, tvPhone, tvTime);
    }
    // Resolving the name turns the bare integer id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
