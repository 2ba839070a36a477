/*
 * Inflates activity_device_grant_layout and binds its RelativeLayout root and eight views to typed
 * fields. Both inflate overloads end in bind, which looks up each required ID in a fixed order
 * under the root and builds the instance only when all eight are found. Otherwise bind throws,
 * naming the first missing ID.
 */
package com.privetec.sdk.seayooaccount.databinding;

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

import com.privetec.sdk.combo.widget.ComboButton;
import com.privetec.sdk.seayooaccount.widget.SmsRelativeLayout;
import com.privetec.sdk.seayooaccount.R;

/**
 * Holds the views of activity_device_grant_layout. Every field is non-null once an instance exists,
 * because bind() is the only path to the private constructor and it rejects any missing view.
 */
public final class ActivityDeviceGrantLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ComboButton btnEnterGame;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final SmsRelativeLayout srlSms;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final View viewOutside;

    private ActivityDeviceGrantLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ComboButton btnEnterGame,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivClose,
            @NonNull ImageView ivLogo,
            @NonNull RelativeLayout rlMain,
            @NonNull SmsRelativeLayout srlSms,
            @NonNull TextView tvPhone,
            @NonNull View viewOutside) {
        this.rootView = rootView;
        this.btnEnterGame = btnEnterGame;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.ivLogo = ivLogo;
        this.rlMain = rlMain;
        this.srlSms = srlSms;
        this.tvPhone = tvPhone;
        this.viewOutside = viewOutside;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout that bind was given.
        return rootView;
    }

    @NonNull
    public static ActivityDeviceGrantLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and attaches nothing, so the caller must
        // add the root to a window or view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceGrantLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root rather than the parent, which
        // is what bind needs. Adding the root afterwards gives the same attached result.
        View root = inflater.inflate(R.layout.activity_device_grant_layout, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this line throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceGrantLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID tried last, so after a break it names the missing view.
        missingId: {
            // The lookups run in field order, so when several views are missing the first in this
            // order is reported. For example, if btn_enter_game and iv_back are both absent, the
            // error names btn_enter_game.
            id = R.id.btn_enter_game;
            // findChildViewById searches the views below rootView and returns null when the ID is
            // absent or the view is not there.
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

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.rl_main;
            RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
            if (rlMain == null) {
                break missingId;
            }

            id = R.id.srl_sms;
            SmsRelativeLayout srlSms = ViewBindings.findChildViewById(rootView, id);
            if (srlSms == null) {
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

            // rootView must be a RelativeLayout; any other root passes every lookup and then fails
            // here with a ClassCastException.
            return new ActivityDeviceGrantLayoutBinding((RelativeLayout) rootView, btnEnterGame, ivBack, ivClose, ivLogo, rlMain, srlSms, tvPhone, viewOutside);
        }
        // getResourceName gives the full package:id/name form, so the message shows which
        // package's ID is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
