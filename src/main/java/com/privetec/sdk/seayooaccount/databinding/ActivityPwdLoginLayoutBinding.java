/*
 * Binds the views of the activity_pwd_login_layout layout into final, typed fields so callers
 * avoid repeated ID lookups. inflate builds the tree unattached, adds it to a parent when asked,
 * and passes it to bind, the only path to an instance. bind checks eleven required IDs in order
 * and throws on the first one not found. The title child becomes a nested
 * PrivetecAccountTitleLayoutBinding, while rl_pwd is kept as the PrivetecPwdRelativeLayout view
 * itself.
 */
package com.privetec.sdk.seayooaccount.databinding;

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

import com.privetec.sdk.combo.widget.ComboButton;
import com.privetec.sdk.seayooaccount.R;
import com.privetec.sdk.seayooaccount.widget.PrivetecPwdRelativeLayout;

public final class ActivityPwdLoginLayoutBinding implements ViewBinding {
    /**
     * Set from the view given to bind after a cast to RelativeLayout; getRoot returns this same
     * object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ComboButton btnEnterGame;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llTip;

    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final PrivetecPwdRelativeLayout rlPwd;

    /**
     * Holds the nested binding, not the rl_title view; that view is the nested binding's root.
     */
    @NonNull
    public final PrivetecAccountTitleLayoutBinding rlTitle;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvOpenOtpLogin;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final View viewOutside;

    private ActivityPwdLoginLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ComboButton btnEnterGame, @NonNull ImageView ivBack,
            @NonNull ImageView ivClose, @NonNull LinearLayout llTip,
            @NonNull RelativeLayout rlMain,
            @NonNull PrivetecPwdRelativeLayout rlPwd,
            @NonNull PrivetecAccountTitleLayoutBinding rlTitle,
            @NonNull TextView tvHint, @NonNull TextView tvOpenOtpLogin,
            @NonNull TextView tvPhone, @NonNull View viewOutside) {
        this.rootView = rootView;
        this.btnEnterGame = btnEnterGame;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.llTip = llTip;
        this.rlMain = rlMain;
        this.rlPwd = rlPwd;
        this.rlTitle = rlTitle;
        this.tvHint = tvHint;
        this.tvOpenOtpLogin = tvOpenOtpLogin;
        this.tvPhone = tvPhone;
        this.viewOutside = viewOutside;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPwdLoginLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the caller must place getRoot() into the
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPwdLoginLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind needs.
        // Attaching is done separately below with addView, while parent still gives the root its
        // LayoutParams.
        View root = inflater.inflate(R.layout.activity_pwd_login_layout,
                parent, false);
        // Setting attachToParent requires a non-null parent, because addView is called on it
        // unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPwdLoginLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block is the failure path. The return inside it runs only
        // after every lookup has found its view.
        missingId: {
            id = R.id.btn_enter_game;
            ComboButton btnEnterGame = ViewBindings.findChildViewById(rootView, id);
            if (btnEnterGame == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ll_tip;
            LinearLayout llTip = ViewBindings.findChildViewById(rootView, id);
            if (llTip == null) {
                break missingId;
            }

            id = R.id.rl_main;
            RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
            if (rlMain == null) {
                break missingId;
            }

            id = R.id.rl_pwd;
            // rl_pwd must be a PrivetecPwdRelativeLayout. Another view class under this ID fails
            // with ClassCastException, not the missing-view message.
            PrivetecPwdRelativeLayout rlPwd = ViewBindings.findChildViewById(rootView, id);
            if (rlPwd == null) {
                break missingId;
            }

            id = R.id.rl_title;
            View rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }
            // The rl_title view is bound as an included layout; checks on its own children happen
            // in PrivetecAccountTitleLayoutBinding.bind.
            PrivetecAccountTitleLayoutBinding binding_rlTitle = PrivetecAccountTitleLayoutBinding.bind(rlTitle);

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_open_otp_login;
            TextView tvOpenOtpLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenOtpLogin == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.view_outside;
            View viewOutside = ViewBindings.findChildViewById(rootView, id);
            if (viewOutside == null) {
                break missingId;
            }

            // A root of any class other than RelativeLayout throws ClassCastException at this
            // cast, after all eleven lookups have passed.
            return new ActivityPwdLoginLayoutBinding((RelativeLayout) rootView,
                    btnEnterGame, ivBack, ivClose, llTip, rlMain, rlPwd,
                    binding_rlTitle, tvHint, tvOpenOtpLogin, tvPhone,
                    viewOutside);
        }
        // Converts the failing numeric ID to its resource name, so a missing tv_open_otp_login is
        // reported by name rather than number. Only the first missing ID in lookup order appears.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
