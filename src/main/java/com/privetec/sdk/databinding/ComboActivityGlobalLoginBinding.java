/*
 * Gives typed access to the views of the combo_activity_global_login resource under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which resolves each child
 * by id in declaration order. If a child is missing, bind throws a NullPointerException naming it
 * instead of returning a partial binding. The instance exposes the tree through getRoot and the
 * public final fields, which the constructor sets once.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;

public final class ComboActivityGlobalLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoginBg;

  /**
   * Typed as LinearLayout, matching the lookup in bind, although its name uses the same prefix as
   * the ConstraintLayout fields.
   */
  @NonNull
  public final LinearLayout clLoginContent;

  /**
   * Refers to the same object as rootView, so getRoot and clRoot return one view.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGuestRecent;

  @NonNull
  public final LinearLayout llBtnEmail;

  @NonNull
  public final LinearLayout llBtnGuest;

  @NonNull
  public final LinearLayout llOr;

  @NonNull
  public final TextView tvWelcome;

  private ComboActivityGlobalLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoginBg, @NonNull LinearLayout clLoginContent,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivClose,
      @NonNull ImageView ivGuestRecent, @NonNull LinearLayout llBtnEmail,
      @NonNull LinearLayout llBtnGuest, @NonNull LinearLayout llOr, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.clLoginBg = clLoginBg;
    this.clLoginContent = clLoginContent;
    this.clRoot = clRoot;
    this.ivClose = ivClose;
    this.ivGuestRecent = ivGuestRecent;
    this.llBtnEmail = llBtnEmail;
    this.llBtnGuest = llBtnGuest;
    this.llOr = llOr;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboActivityGlobalLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboActivityGlobalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent only to create layout params. attachToParent true adds the root
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.combo_activity_global_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboActivityGlobalLoginBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still names the child that failed.
    int id;
    missingId: {
      id = R.id.cl_login_bg;
      ConstraintLayout clLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (clLoginBg == null) {
        break missingId;
      }

      id = R.id.cl_login_content;
      LinearLayout clLoginContent = ViewBindings.findChildViewById(rootView, id);
      if (clLoginContent == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so it can never trigger the missing-id
      // path. The cast happens before the remaining lookups, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_guest_recent;
      ImageView ivGuestRecent = ViewBindings.findChildViewById(rootView, id);
      if (ivGuestRecent == null) {
        break missingId;
      }

      id = R.id.ll_btn_email;
      LinearLayout llBtnEmail = ViewBindings.findChildViewById(rootView, id);
      if (llBtnEmail == null) {
        break missingId;
      }

      id = R.id.ll_btn_guest;
      LinearLayout llBtnGuest = ViewBindings.findChildViewById(rootView, id);
      if (llBtnGuest == null) {
        break missingId;
      }

      id = R.id.ll_or;
      LinearLayout llOr = ViewBindings.findChildViewById(rootView, id);
      if (llOr == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root is cast again and passed both as
      // rootView and, through clRoot, as a field.
      return new ComboActivityGlobalLoginBinding((ConstraintLayout) rootView, clLoginBg,
          clLoginContent, clRoot, ivClose, ivGuestRecent, llBtnEmail, llBtnGuest, llOr, tvWelcome);
    }
    // The message uses the resource name, not the number. For example, a layout without tv_welcome
    // produces a message ending in tv_welcome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
