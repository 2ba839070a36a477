/*
 * Inflates activity_link_layout and binds its RelativeLayout root and eight views, including a
 * phone field and an SMS field, to typed fields. inflate always inflates unattached, optionally
 * adds the root to the parent, and then calls bind. bind checks the eight IDs one by one under the
 * root and constructs the binding only if none is missing.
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
import com.privetec.sdk.seayooaccount.widget.PrivetecPhoneEditRelativeLayout;
import com.privetec.sdk.seayooaccount.widget.SmsRelativeLayout;
import com.privetec.sdk.seayooaccount.R;

/**
 * Holds the views of activity_link_layout. Every field is non-null once an instance exists,
 * because bind() is the only path to the private constructor and it rejects any missing view.
 */
public final class ActivityLinkLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ComboButton btnLink;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final PrivetecPhoneEditRelativeLayout sperlPhone;

    @NonNull
    public final SmsRelativeLayout srlSms;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewOutside;

    private ActivityLinkLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ComboButton btnLink,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivClose,
            @NonNull RelativeLayout rlMain,
            @NonNull PrivetecPhoneEditRelativeLayout sperlPhone,
            @NonNull SmsRelativeLayout srlSms,
            @NonNull TextView tvTitle,
            @NonNull View viewOutside) {
        this.rootView = rootView;
        this.btnLink = btnLink;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.rlMain = rlMain;
        this.sperlPhone = sperlPhone;
        this.srlSms = srlSms;
        this.tvTitle = tvTitle;
        this.viewOutside = viewOutside;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the root passed to bind, not the parent it may have been added to.
        return rootView;
    }

    @NonNull
    public static ActivityLinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root that the caller attaches, for example with setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so that inflate returns the layout root itself; the optional
        // addView below attaches it instead.
        View root = inflater.inflate(R.layout.activity_link_layout, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLinkLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID tried last, so after a break it names the missing view.
        missingId: {
            // The checks stop at the first missing view. For example, if only sperl_phone is
            // absent, the four lookups before it succeed and the error names sperl_phone.
            id = R.id.btn_link;
            // The search covers only the views below rootView; a missing ID yields null rather
            // than an exception.
            ComboButton btnLink = ViewBindings.findChildViewById(rootView, id);
            if (btnLink == null) {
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

            id = R.id.rl_main;
            RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
            if (rlMain == null) {
                break missingId;
            }

            id = R.id.sperl_phone;
            PrivetecPhoneEditRelativeLayout sperlPhone = ViewBindings.findChildViewById(rootView, id);
            if (sperlPhone == null) {
                break missingId;
            }

            id = R.id.srl_sms;
            SmsRelativeLayout srlSms = ViewBindings.findChildViewById(rootView, id);
            if (srlSms == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_outside;
            View viewOutside = ViewBindings.findChildViewById(rootView, id);
            if (viewOutside == null) {
                break missingId;
            }

            // The cast requires the inflated or given root to be a RelativeLayout, even when every
            // child lookup has succeeded.
            return new ActivityLinkLayoutBinding((RelativeLayout) rootView, btnLink, ivBack, ivClose, rlMain, sperlPhone, srlSms, tvTitle, viewOutside);
        }
        // Resolves the ID that was tried last into its package:id/name form for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
