/*
 * Binds the combo_layout_error_page tree: a LinearLayout root with a retry view and an ImageView.
 * inflate passes the new tree to bind. bind requires both children and throws NullPointerException
 * naming the first missing ID.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;

public final class ComboLayoutErrorPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class under btn_retry satisfies the lookup; callers that
   * need a specific widget must cast it.
   */
  @NonNull
  public final View btnRetry;

  @NonNull
  public final ImageView ivPageError;

  private ComboLayoutErrorPageBinding(@NonNull LinearLayout rootView, @NonNull View btnRetry,
      @NonNull ImageView ivPageError) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivPageError = ivPageError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboLayoutErrorPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboLayoutErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attaching is done by addView when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.combo_layout_error_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboLayoutErrorPageBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block with its ID in id.
    int id;
    missingId: {
      id = R.id.btn_retry;
      View btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.iv_page_error;
      // Looked up only after btn_retry is found, so when both are missing the message names
      // btn_retry.
      ImageView ivPageError = ViewBindings.findChildViewById(rootView, id);
      if (ivPageError == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException.
      return new ComboLayoutErrorPageBinding((LinearLayout) rootView, btnRetry, ivPageError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
