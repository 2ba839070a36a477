/*
 * Gives typed access to the views of the combo_activation_layout resource, so callers use fields
 * instead of repeated lookups. Callers get an instance from inflate, which builds the view tree
 * and hands it to bind, or they call bind directly on a tree that is already inflated. bind looks
 * up each required child by id and passes it to the private constructor, which only stores what it
 * receives. So an instance that has been built never holds a null field.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;
import com.privetec.sdk.combo.widget.ComboButton;
import com.privetec.sdk.combo.widget.ComboEditView;

public final class ComboActivationLayoutBinding implements ViewBinding {
  /**
   * This is the top of the inflated tree. It is kept private and returned by getRoot, which
   * narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComboButton comboActivationCodeBtnActive;

  @NonNull
  public final ComboEditView comboActivationCodeEtCode;

  @NonNull
  public final ImageView comboActivationCodeIvClose;

  @NonNull
  public final TextView comboActivationCodeTvText;

  @NonNull
  public final TextView comboActivationCodeTvTitle;

  @NonNull
  public final RelativeLayout rlMain;

  private ComboActivationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ComboButton comboActivationCodeBtnActive,
      @NonNull ComboEditView comboActivationCodeEtCode,
      @NonNull ImageView comboActivationCodeIvClose, @NonNull TextView comboActivationCodeTvText,
      @NonNull TextView comboActivationCodeTvTitle, @NonNull RelativeLayout rlMain) {
    this.rootView = rootView;
    this.comboActivationCodeBtnActive = comboActivationCodeBtnActive;
    this.comboActivationCodeEtCode = comboActivationCodeEtCode;
    this.comboActivationCodeIvClose = comboActivationCodeIvClose;
    this.comboActivationCodeTvText = comboActivationCodeTvText;
    this.comboActivationCodeTvTitle = comboActivationCodeTvTitle;
    this.rlMain = rlMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from any
   * container.
   */
  @NonNull
  public static ComboActivationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboActivationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params suited to the
    // parent, and the root is attached afterwards only when asked. So attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.combo_activation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboActivationLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that when a break leaves the labeled block, it holds the id of
    // the first view that was not found.
    int id;
    missingId: {
      id = R.id.combo_activation_code_btn_active;
      ComboButton comboActivationCodeBtnActive = ViewBindings.findChildViewById(rootView, id);
      if (comboActivationCodeBtnActive == null) {
        break missingId;
      }

      id = R.id.combo_activation_code_et_code;
      ComboEditView comboActivationCodeEtCode = ViewBindings.findChildViewById(rootView, id);
      if (comboActivationCodeEtCode == null) {
        break missingId;
      }

      id = R.id.combo_activation_code_iv_close;
      ImageView comboActivationCodeIvClose = ViewBindings.findChildViewById(rootView, id);
      if (comboActivationCodeIvClose == null) {
        break missingId;
      }

      id = R.id.combo_activation_code_tv_text;
      TextView comboActivationCodeTvText = ViewBindings.findChildViewById(rootView, id);
      if (comboActivationCodeTvText == null) {
        break missingId;
      }

      id = R.id.combo_activation_code_tv_title;
      TextView comboActivationCodeTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (comboActivationCodeTvTitle == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the root of the tree to be a
      // LinearLayout; otherwise a ClassCastException is thrown.
      return new ComboActivationLayoutBinding((LinearLayout) rootView, comboActivationCodeBtnActive,
          comboActivationCodeEtCode, comboActivationCodeIvClose, comboActivationCodeTvText,
          comboActivationCodeTvTitle, rlMain);
    }
    // getResourceName turns the numeric id into its resource name. For example, if the close icon
    // is absent, the message names combo_activation_code_iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
