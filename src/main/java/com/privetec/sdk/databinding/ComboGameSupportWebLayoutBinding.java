/*
 * Binds the combo_game_support_web_layout tree, whose only bound view is its RelativeLayout root.
 * bind does no child lookups, so it fails only on a null root or a root that is not a
 * RelativeLayout.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privetec.sdk.R;

public final class ComboGameSupportWebLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, assigned in bind without any ID lookup.
   */
  @NonNull
  public final RelativeLayout webViewContainer;

  private ComboGameSupportWebLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout webViewContainer) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboGameSupportWebLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboGameSupportWebLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.combo_game_support_web_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboGameSupportWebLayoutBinding bind(@NonNull View rootView) {
    // Without this check, the casts below would accept null and produce a binding whose root and
    // container are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is some other view type.
    RelativeLayout webViewContainer = (RelativeLayout) rootView;

    return new ComboGameSupportWebLayoutBinding((RelativeLayout) rootView, webViewContainer);
  }
}
