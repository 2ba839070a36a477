/*
 * Gives typed, non-null references to the views of the activity_otp_login_layout layout. An
 * instance comes only from bind. Callers either call bind on an already inflated tree or call
 * inflate, which builds the tree and then binds it. bind resolves each required child by ID in a
 * fixed order and stops at the first absent one with an exception naming it. The rl_title child is
 * wrapped in its own PrivetecAccountTitleLayoutBinding, so views inside it are reached through
 * rlTitle.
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
import com.privetec.sdk.seayooaccount.widget.SmsRelativeLayout;

public final class ActivityOtpLoginLayoutBinding implements ViewBinding {
    /**
     * The exact view bind received, handed back by getRoot. bind casts it to RelativeLayout, so
     * the layout's top element must be one.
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
    public final PrivetecAccountTitleLayoutBinding rlTitle;

    @NonNull
    public final SmsRelativeLayout srlSms;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvOpenPasswordLogin;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final View viewOutside;

    private ActivityOtpLoginLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ComboButton btnEnterGame, @NonNull ImageView ivBack,
            @NonNull ImageView ivClose, @NonNull LinearLayout llTip,
            @NonNull RelativeLayout rlMain,
            @NonNull PrivetecAccountTitleLayoutBinding rlTitle,
            @NonNull SmsRelativeLayout srlSms, @NonNull TextView tvHint,
            @NonNull TextView tvOpenPasswordLogin, @NonNull TextView tvPhone,
            @NonNull View viewOutside) {
        this.rootView = rootView;
        this.btnEnterGame = btnEnterGame;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.llTip = llTip;
        this.rlMain = rlMain;
        this.rlTitle = rlTitle;
        this.srlSms = srlSms;
        this.tvHint = tvHint;
        this.tvOpenPasswordLogin = tvOpenPasswordLogin;
        this.tvPhone = tvPhone;
        this.viewOutside = viewOutside;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOtpLoginLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent the inflater creates no LayoutParams for the root, so the root's
        // layout_width and layout_height attributes are dropped until the caller attaches it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtpLoginLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is passed as false even when attaching is requested, because inflating with
        // true would return the parent instead of the layout's root, and bind needs the root.
        // parent still supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.activity_otp_login_layout,
                parent, false);
        // A true flag needs a non-null parent, since addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOtpLoginLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block and skips the return below. id was set just
        // before that lookup, so the code after the block knows which ID failed.
        missingId: {
            id = R.id.btn_enter_game;
            // findChildViewById searches rootView's descendants and casts the result to the
            // declared type. A view of another class under this ID therefore throws
            // ClassCastException instead of reaching the null check.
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

            id = R.id.rl_title;
            View rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }
            // Views inside the included title layout are resolved by
            // PrivetecAccountTitleLayoutBinding.bind from the rl_title view, not by the lookups in
            // this method.
            PrivetecAccountTitleLayoutBinding binding_rlTitle = PrivetecAccountTitleLayoutBinding.bind(rlTitle);

            id = R.id.srl_sms;
            SmsRelativeLayout srlSms = ViewBindings.findChildViewById(rootView, id);
            if (srlSms == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_open_password_login;
            TextView tvOpenPasswordLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenPasswordLogin == null) {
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

            return new ActivityOtpLoginLayoutBinding((RelativeLayout) rootView,
                    btnEnterGame, ivBack, ivClose, llTip, rlMain, binding_rlTitle, srlSms,
                    tvHint, tvOpenPasswordLogin, tvPhone, viewOutside);
        }
        // Only the first missing ID in lookup order is reported. For example, with both iv_back
        // and tv_phone absent, the message names iv_back, in its package:id/entry resource form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
