/*
 * Holds typed references to the views of the combo_dialog_real_name_layout tree: a RelativeLayout
 * root, a ComboButton, two ComboEditView inputs, an ImageView, an inner RelativeLayout and two
 * TextViews. Either inflate overload builds the tree and passes it to bind. bind looks up each
 * child by ID and builds the binding only if all seven are found. Otherwise it throws
 * NullPointerException naming the first missing ID. Every reference is final and set once in the
 * private constructor, so a binding stays tied to the tree it was built from.
 */
package com.privetec.sdk.databinding;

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

import com.privetec.sdk.R;
import com.privetec.sdk.combo.widget.ComboButton;
import com.privetec.sdk.combo.widget.ComboEditView;

public final class ComboDialogRealNameLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast from the View given to bind and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton btnSubmit;

  @NonNull
  public final ComboEditView etName;

  @NonNull
  public final ComboEditView etNumber;

  @NonNull
  public final ImageView ivClose;

  /**
   * An inner RelativeLayout found by ID beneath the root, so it is a different view from rootView.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private ComboDialogRealNameLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton btnSubmit, @NonNull ComboEditView etName,
      @NonNull ComboEditView etNumber, @NonNull ImageView ivClose,
      @NonNull RelativeLayout rlMain, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etName = etName;
    this.etNumber = etNumber;
    this.ivClose = ivClose;
    this.rlMain = rlMain;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboDialogRealNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboDialogRealNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout parameters without attaching the view. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.combo_dialog_real_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboDialogRealNameLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block with its ID in id.
    int id;
    missingId: {
      id = R.id.btn_submit;
      // The lookup searches the views beneath rootView; a null result means this layout has no
      // view with the ID.
      ComboButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_name;
      ComboEditView etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_number;
      ComboEditView etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ComboDialogRealNameLayoutBinding((RelativeLayout) rootView, btnSubmit, etName,
          etNumber, ivClose, rlMain, tvTip, tvTitle);
    }
    // Example: if btn_submit is found but et_name is not, id still holds R.id.et_name and the
    // message ends with a name of the form package:id/et_name. The later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
