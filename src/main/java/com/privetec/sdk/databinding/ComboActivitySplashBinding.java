/*
 * Gives typed access to the single ImageView in the combo_activity_splash resource, under a
 * FrameLayout root. inflate builds the tree and bind finds the image by id. If the image is
 * absent, bind throws instead of returning a binding.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;

public final class ComboActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView comboSplashView;

  private ComboActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView comboSplashView) {
    this.rootView = rootView;
    this.comboSplashView = comboSplashView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true the root is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.combo_activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboActivitySplashBinding bind(@NonNull View rootView) {
    // There is just one lookup, so this holds combo_splash_view whenever the exception is reached.
    int id;
    missingId: {
      id = R.id.combo_splash_view;
      ImageView comboSplashView = ViewBindings.findChildViewById(rootView, id);
      if (comboSplashView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout.
      return new ComboActivitySplashBinding((FrameLayout) rootView, comboSplashView);
    }
    // Reached only when combo_splash_view is absent; getResourceName turns the id into its name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
