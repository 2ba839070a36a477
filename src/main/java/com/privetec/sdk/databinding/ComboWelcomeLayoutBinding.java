/*
 * Binds the combo_welcome_layout tree: a RelativeLayout root holding an ImageView and three
 * TextViews. Both inflate overloads lead to bind, which looks up the four children in a fixed
 * order. It builds the binding only when every one is found; otherwise it throws
 * NullPointerException naming the first missing ID.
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

public final class ComboWelcomeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView comboWelcomeIvIcon;

  @NonNull
  public final TextView comboWelcomeTvId;

  @NonNull
  public final TextView comboWelcomeTvSwitch;

  @NonNull
  public final TextView comboWelcomeTvTip;

  /**
   * Private, so every instance comes from bind with all four views non-null.
   */
  private ComboWelcomeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView comboWelcomeIvIcon, @NonNull TextView comboWelcomeTvId,
      @NonNull TextView comboWelcomeTvSwitch, @NonNull TextView comboWelcomeTvTip) {
    this.rootView = rootView;
    this.comboWelcomeIvIcon = comboWelcomeIvIcon;
    this.comboWelcomeTvId = comboWelcomeTvId;
    this.comboWelcomeTvSwitch = comboWelcomeTvSwitch;
    this.comboWelcomeTvTip = comboWelcomeTvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboWelcomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root gets no container layout
    // parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboWelcomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps parent optional for layout parameters; a
    // true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.combo_welcome_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboWelcomeLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block with its ID in id.
    int id;
    missingId: {
      id = R.id.combo_welcome_iv_icon;
      // The lookup searches the views beneath rootView; a null result means this layout has no
      // view with the ID.
      ImageView comboWelcomeIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (comboWelcomeIvIcon == null) {
        break missingId;
      }

      id = R.id.combo_welcome_tv_id;
      TextView comboWelcomeTvId = ViewBindings.findChildViewById(rootView, id);
      if (comboWelcomeTvId == null) {
        break missingId;
      }

      id = R.id.combo_welcome_tv_switch;
      TextView comboWelcomeTvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (comboWelcomeTvSwitch == null) {
        break missingId;
      }

      id = R.id.combo_welcome_tv_tip;
      TextView comboWelcomeTvTip = ViewBindings.findChildViewById(rootView, id);
      if (comboWelcomeTvTip == null) {
        break missingId;
      }

      // Example: when all four are found, the root is cast to RelativeLayout and the views are
      // passed in declaration order. If combo_welcome_tv_switch were missing, combo_welcome_tv_tip
      // would never be checked.
      return new ComboWelcomeLayoutBinding((RelativeLayout) rootView, comboWelcomeIvIcon,
          comboWelcomeTvId, comboWelcomeTvSwitch, comboWelcomeTvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
