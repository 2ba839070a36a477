/*
 * Holds typed references to the views of the activity_token_login_layout layout. The inflate
 * overloads create the view tree and pass it to bind, which looks up each required child by id and
 * wraps the rl_title child in its own title binding. Only after every lookup succeeds does bind
 * build the instance through the private constructor. All fields are final and set once, so a
 * binding always reflects the tree it was bound to.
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

import com.privetec.sdk.combo.widget.ComboButton;
import com.privetec.sdk.combo.widget.ComboCheckImageView;
import com.privetec.sdk.seayooaccount.R;

public final class ActivityTokenLoginLayoutBinding implements ViewBinding {
  /**
   * The top of the bound tree, returned by getRoot; bind casts the passed view to RelativeLayout,
   * so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton btnEnterGame;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlPhone;

  /**
   * A nested binding, not a view: bind finds the rl_title child and passes it to
   * PrivetecAccountTitleLayoutBinding.bind, so the title's own children are reached through this
   * field.
   */
  @NonNull
  public final PrivetecAccountTitleLayoutBinding rlTitle;

  @NonNull
  public final ComboCheckImageView scivSelectAccount;

  @NonNull
  public final TextView tvOtherAccount;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewOutside;

  private ActivityTokenLoginLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton btnEnterGame, @NonNull ImageView ivClose, @NonNull ImageView ivPhone,
      @NonNull RelativeLayout rlMain, @NonNull RelativeLayout rlPhone,
      @NonNull PrivetecAccountTitleLayoutBinding rlTitle,
      @NonNull ComboCheckImageView scivSelectAccount, @NonNull TextView tvOtherAccount,
      @NonNull TextView tvPhone, @NonNull TextView tvTime, @NonNull View viewOutside) {
    this.rootView = rootView;
    this.btnEnterGame = btnEnterGame;
    this.ivClose = ivClose;
    this.ivPhone = ivPhone;
    this.rlMain = rlMain;
    this.rlPhone = rlPhone;
    this.rlTitle = rlTitle;
    this.scivSelectAccount = scivSelectAccount;
    this.tvOtherAccount = tvOtherAccount;
    this.tvPhone = tvPhone;
    this.tvTime = tvTime;
    this.viewOutside = viewOutside;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTokenLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to take layout params from and nothing is
    // attached; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTokenLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and attaching happens separately below, so the
    // returned binding always wraps the layout's own root rather than the parent; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_token_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTokenLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the first missing
    // view in this order; the labelled block lets every failure share the single throw after it.
    missingId: {
      id = R.id.btn_enter_game;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when no view has this id.
      ComboButton btnEnterGame = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterGame == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rl_title;
      View rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }
      PrivetecAccountTitleLayoutBinding binding_rlTitle = PrivetecAccountTitleLayoutBinding.bind(rlTitle);

      id = R.id.sciv_select_account;
      ComboCheckImageView scivSelectAccount = ViewBindings.findChildViewById(rootView, id);
      if (scivSelectAccount == null) {
        break missingId;
      }

      id = R.id.tv_other_account;
      TextView tvOtherAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherAccount == null) {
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

      id = R.id.view_outside;
      View viewOutside = ViewBindings.findChildViewById(rootView, id);
      if (viewOutside == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, so every constructor argument is non-null.
      return new ActivityTokenLoginLayoutBinding((RelativeLayout) rootView, btnEnterGame, ivClose,
          ivPhone, rlMain, rlPhone, binding_rlTitle, scivSelectAccount, tvOtherAccount, tvPhone,
          tvTime, viewOutside);
    }
    // getResourceName turns the integer id into a name of the form package:id/entry, so a missing
    // btn_enter_game is reported by its readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
