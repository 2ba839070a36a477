/*
 * Gives typed access to the views of the combo_alert_layout resource: two ComboButtons, a divider
 * View and two TextViews under a LinearLayout root. inflate builds the tree and calls bind, which
 * resolves the children by id in a fixed order. bind either returns a binding with every field set
 * or throws a NullPointerException naming the first absent child.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;
import com.privetec.sdk.combo.widget.ComboButton;

public final class ComboAlertLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComboButton comboAlertDialogBtnLeft;

  @NonNull
  public final ComboButton comboAlertDialogBtnRight;

  /**
   * Typed as plain View, so bind accepts any view class at this id.
   */
  @NonNull
  public final View comboAlertDialogLine2;

  @NonNull
  public final TextView comboAlertDialogTvContent;

  @NonNull
  public final TextView comboAlertDialogTvTitle;

  private ComboAlertLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ComboButton comboAlertDialogBtnLeft,
      @NonNull ComboButton comboAlertDialogBtnRight, @NonNull View comboAlertDialogLine2,
      @NonNull TextView comboAlertDialogTvContent, @NonNull TextView comboAlertDialogTvTitle) {
    this.rootView = rootView;
    this.comboAlertDialogBtnLeft = comboAlertDialogBtnLeft;
    this.comboAlertDialogBtnRight = comboAlertDialogBtnRight;
    this.comboAlertDialogLine2 = comboAlertDialogLine2;
    this.comboAlertDialogTvContent = comboAlertDialogTvContent;
    this.comboAlertDialogTvTitle = comboAlertDialogTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboAlertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; the root is attached afterwards
    // if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.combo_alert_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboAlertLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up; after a break it is the id of the
    // missing view.
    int id;
    missingId: {
      id = R.id.combo_alert_dialog_btn_left;
      ComboButton comboAlertDialogBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogBtnLeft == null) {
        break missingId;
      }

      id = R.id.combo_alert_dialog_btn_right;
      ComboButton comboAlertDialogBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogBtnRight == null) {
        break missingId;
      }

      id = R.id.combo_alert_dialog_line2;
      // Because the target type is View, this lookup succeeds whatever the class of the view at
      // this id.
      View comboAlertDialogLine2 = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogLine2 == null) {
        break missingId;
      }

      id = R.id.combo_alert_dialog_tv_content;
      TextView comboAlertDialogTvContent = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogTvContent == null) {
        break missingId;
      }

      id = R.id.combo_alert_dialog_tv_title;
      TextView comboAlertDialogTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogTvTitle == null) {
        break missingId;
      }

      // All five children were found to get here. The cast requires the inflated root to be a
      // LinearLayout.
      return new ComboAlertLayoutBinding((LinearLayout) rootView, comboAlertDialogBtnLeft,
          comboAlertDialogBtnRight, comboAlertDialogLine2, comboAlertDialogTvContent,
          comboAlertDialogTvTitle);
    }
    // For example, if the title is missing but every earlier view exists, the message names
    // combo_alert_dialog_tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
