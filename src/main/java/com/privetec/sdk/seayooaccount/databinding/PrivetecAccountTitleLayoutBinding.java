/*
 * Binds the title layout's logo ImageView and title TextView to typed fields. Unlike the
 * RelativeLayout-rooted bindings, rootView is kept as a plain View with no cast, so the layout's
 * root may be of any view type. inflate builds the tree and calls bind. bind looks up iv_logo,
 * then tv_title_name, and throws with the resource name of the first missing id.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayooaccount.R;

public final class PrivetecAccountTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvTitleName;

  private PrivetecAccountTitleLayoutBinding(@NonNull View rootView, @NonNull ImageView ivLogo,
      @NonNull TextView tvTitleName) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privetec_account_title_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; the root is added after inflation,
      // so bind still receives the root and not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountTitleLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id and reports it in the exception.
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_title_name;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      return new PrivetecAccountTitleLayoutBinding(rootView, ivLogo, tvTitleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
