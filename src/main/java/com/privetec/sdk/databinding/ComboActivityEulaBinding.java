/*
 * Gives typed access to the views of the combo_activity_eula resource: two ComboButtons, a
 * LinearLayout container and two TextViews under a RelativeLayout root. inflate builds the tree
 * and delegates to bind. bind looks up each child in a fixed order and stops at the first one that
 * is absent. The constructor stores the found views, so each field of a built instance is
 * non-null.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;
import com.privetec.sdk.combo.widget.ComboButton;

public final class ComboActivityEulaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton btnAgree;

  @NonNull
  public final ComboButton btnRefuse;

  @NonNull
  public final LinearLayout llEulaMain;

  @NonNull
  public final TextView tvEula;

  @NonNull
  public final TextView tvTitle;

  private ComboActivityEulaBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton btnAgree, @NonNull ComboButton btnRefuse,
      @NonNull LinearLayout llEulaMain, @NonNull TextView tvEula, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnRefuse = btnRefuse;
    this.llEulaMain = llEulaMain;
    this.tvEula = tvEula;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens in a separate step,
    // and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.combo_activity_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboActivityEulaBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the exception after the labeled block can report exactly
    // which view was missing.
    int id;
    missingId: {
      id = R.id.btn_agree;
      ComboButton btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_refuse;
      ComboButton btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.ll_eula_main;
      LinearLayout llEulaMain = ViewBindings.findChildViewById(rootView, id);
      if (llEulaMain == null) {
        break missingId;
      }

      id = R.id.tv_eula;
      TextView tvEula = ViewBindings.findChildViewById(rootView, id);
      if (tvEula == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ComboActivityEulaBinding((RelativeLayout) rootView, btnAgree, btnRefuse,
          llEulaMain, tvEula, tvTitle);
    }
    // If btn_agree and btn_refuse are both absent, only btn_agree is reported, because the lookups
    // stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
