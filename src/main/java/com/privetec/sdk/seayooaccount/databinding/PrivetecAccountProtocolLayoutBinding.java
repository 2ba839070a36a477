/*
 * Wraps the inflated protocol layout in a binding with typed fields: a RelativeLayout root holding
 * a ComboCheckImageView and a TextView. Both inflate overloads end in bind. bind looks up each
 * child by id and throws with the missing id's resource name; otherwise it builds the only
 * instance. getRoot hands back the same root object that rlProtocol holds.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.combo.widget.ComboCheckImageView;
import com.privetec.sdk.seayooaccount.R;

/**
 * Typed handles to privetec_account_protocol_layout. Instances are created only by bind, so every
 * field is non-null.
 */
public final class PrivetecAccountProtocolLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboCheckImageView ivProtocol;

  @NonNull
  public final RelativeLayout rlProtocol;

  @NonNull
  public final TextView tvProtocol;

  private PrivetecAccountProtocolLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboCheckImageView ivProtocol, @NonNull RelativeLayout rlProtocol,
      @NonNull TextView tvProtocol) {
    this.rootView = rootView;
    this.ivProtocol = ivProtocol;
    this.rlProtocol = rlProtocol;
    this.tvProtocol = tvProtocol;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountProtocolLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountProtocolLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, so bind receives that
    // root rather than the parent; passing parent still lets the root's layout params be resolved
    // against it.
    View root = inflater.inflate(R.layout.privetec_account_protocol_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountProtocolLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id and reports it in the exception.
    int id;
    missingId: {
      id = R.id.iv_protocol;
      ComboCheckImageView ivProtocol = ViewBindings.findChildViewById(rootView, id);
      if (ivProtocol == null) {
        break missingId;
      }

      // rlProtocol comes from no child lookup but from casting the root, so it and getRoot() are
      // one object; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlProtocol = (RelativeLayout) rootView;

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      return new PrivetecAccountProtocolLayoutBinding((RelativeLayout) rootView, ivProtocol,
          rlProtocol, tvProtocol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
