/*
 * Binds the combo_fangchenmi_alert_layout tree: a RelativeLayout root holding one ComboButton and
 * two TextViews. Either inflate overload leads to bind, which resolves the three children in a
 * fixed order. It builds the binding only when all three are present; otherwise it throws
 * NullPointerException naming the first missing ID.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;
import com.privetec.sdk.combo.widget.ComboButton;

public final class ComboFangchenmiAlertLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton comboAlertDialogBtnLeft;

  @NonNull
  public final TextView comboAlertDialogTvContent;

  @NonNull
  public final TextView comboAlertDialogTvTitle;

  /**
   * Private, so instances come only from bind, after every child has been checked to be non-null.
   */
  private ComboFangchenmiAlertLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton comboAlertDialogBtnLeft, @NonNull TextView comboAlertDialogTvContent,
      @NonNull TextView comboAlertDialogTvTitle) {
    this.rootView = rootView;
    this.comboAlertDialogBtnLeft = comboAlertDialogBtnLeft;
    this.comboAlertDialogTvContent = comboAlertDialogTvContent;
    this.comboAlertDialogTvTitle = comboAlertDialogTvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboFangchenmiAlertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container; callers that need them
    // use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboFangchenmiAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to generate layout parameters. Attaching happens below, and a true
    // attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.combo_fangchenmi_alert_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboFangchenmiAlertLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block with its ID in id.
    int id;
    missingId: {
      id = R.id.combo_alert_dialog_btn_left;
      ComboButton comboAlertDialogBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogBtnLeft == null) {
        break missingId;
      }

      id = R.id.combo_alert_dialog_tv_content;
      TextView comboAlertDialogTvContent = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogTvContent == null) {
        break missingId;
      }

      // Checked last, so a missing title is reported only when the button and content views exist.
      id = R.id.combo_alert_dialog_tv_title;
      TextView comboAlertDialogTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogTvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout, even
      // though all children were found.
      return new ComboFangchenmiAlertLayoutBinding((RelativeLayout) rootView,
          comboAlertDialogBtnLeft, comboAlertDialogTvContent, comboAlertDialogTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
