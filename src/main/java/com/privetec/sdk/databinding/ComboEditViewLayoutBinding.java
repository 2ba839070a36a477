/*
 * Binds the combo_edit_view_layout tree, whose RelativeLayout root contains an EditText and an
 * ImageView. inflate builds the tree and passes it to bind. bind requires both children and reuses
 * the root itself as comboErlLayout.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;

public final class ComboEditViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText comboErlEtContent;

  @NonNull
  public final ImageView comboErlIvDelete;

  /**
   * Not looked up by ID: bind assigns the root itself here, so this field and getRoot return the
   * same view.
   */
  @NonNull
  public final RelativeLayout comboErlLayout;

  private ComboEditViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText comboErlEtContent, @NonNull ImageView comboErlIvDelete,
      @NonNull RelativeLayout comboErlLayout) {
    this.rootView = rootView;
    this.comboErlEtContent = comboErlEtContent;
    this.comboErlIvDelete = comboErlIvDelete;
    this.comboErlLayout = comboErlLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboEditViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboEditViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout parameters. The explicit addView attaches the
    // view only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.combo_edit_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboEditViewLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block with its ID in id.
    int id;
    missingId: {
      id = R.id.combo_erl_et_content;
      EditText comboErlEtContent = ViewBindings.findChildViewById(rootView, id);
      if (comboErlEtContent == null) {
        break missingId;
      }

      id = R.id.combo_erl_iv_delete;
      ImageView comboErlIvDelete = ViewBindings.findChildViewById(rootView, id);
      if (comboErlIvDelete == null) {
        break missingId;
      }

      // The root needs no lookup, so this step cannot fail as missing; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout comboErlLayout = (RelativeLayout) rootView;

      return new ComboEditViewLayoutBinding((RelativeLayout) rootView, comboErlEtContent,
          comboErlIvDelete, comboErlLayout);
    }
    // If combo_erl_et_content is missing, combo_erl_iv_delete is never searched for, and only the
    // first ID appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
