/*
 * Wraps the view tree of activity_main_login_layout. inflate() builds that tree, and bind() looks
 * up each required child by ID, stopping at the first one that is absent. The protocol and title
 * regions are not held as raw views but as their own binding objects: each region's view is passed
 * to that binding's bind(), so their inner views are checked in the same pass.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayooaccount.widget.PrivetecPhoneEditRelativeLayout;
import com.privetec.sdk.seayooaccount.R;

/**
 * Holds the views of activity_main_login_layout. Every field is non-null once an instance exists,
 * because bind() is the only path to the private constructor and it rejects any missing view.
 */
public final class ActivityMainLoginLayoutBinding implements ViewBinding {
    /**
     * Kept private and returned only through getRoot(). bind() casts the passed view to
     * RelativeLayout, so the layout's top element must be one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivTaptap;

    @NonNull
    public final ImageView ivWeixin;

    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final RelativeLayout rlOtherLogin;

    /**
     * A binding object wrapping the view found under R.id.rl_protocol, not that view itself.
     */
    @NonNull
    public final PrivetecAccountProtocolLayoutBinding rlProtocol;

    /**
     * Likewise a binding object for the view found under R.id.rl_title.
     */
    @NonNull
    public final PrivetecAccountTitleLayoutBinding rlTitle;

    @NonNull
    public final PrivetecPhoneEditRelativeLayout sperlPhone;

    @NonNull
    public final View viewOutside;

    private ActivityMainLoginLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivClose,
            @NonNull ImageView ivTaptap,
            @NonNull ImageView ivWeixin,
            @NonNull RelativeLayout rlMain,
            @NonNull RelativeLayout rlOtherLogin,
            @NonNull PrivetecAccountProtocolLayoutBinding rlProtocol,
            @NonNull PrivetecAccountTitleLayoutBinding rlTitle,
            @NonNull PrivetecPhoneEditRelativeLayout sperlPhone,
            @NonNull View viewOutside) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.ivTaptap = ivTaptap;
        this.ivWeixin = ivWeixin;
        this.rlMain = rlMain;
        this.rlOtherLogin = rlOtherLogin;
        this.rlProtocol = rlProtocol;
        this.rlTitle = rlTitle;
        this.sperlPhone = sperlPhone;
        this.viewOutside = viewOutside;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the caller must place getRoot() in a window or
     * container itself.
     */
    @NonNull
    public static ActivityMainLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent needs a non-null parent, because parent.addView is then
     * called on it.
     */
    @NonNull
    public static ActivityMainLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, because LayoutInflater would otherwise return
        // the parent, and bind() needs the layout's own root. Passing parent still lets the
        // inflater build layout params suited to that container.
        View root = inflater.inflate(R.layout.activity_main_login_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If the layout lacks a required ID this throws, and when attachToParent was true the view
        // has already been added by then.
        return bind(root);
    }

    /**
     * Lookups run in the order below, and the first miss ends the search. A tree lacking both
     * iv_taptap and view_outside reports only iv_taptap. ViewBindings.findChildViewById searches
     * rootView's descendants, not rootView itself.
     */
    @NonNull
    public static ActivityMainLoginLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID tried last, so after a break it names the missing view.
        missingId: {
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

            id = R.id.iv_taptap;
            ImageView ivTaptap = ViewBindings.findChildViewById(rootView, id);
            if (ivTaptap == null) {
                break missingId;
            }

            id = R.id.iv_weixin;
            ImageView ivWeixin = ViewBindings.findChildViewById(rootView, id);
            if (ivWeixin == null) {
                break missingId;
            }

            id = R.id.rl_main;
            RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
            if (rlMain == null) {
                break missingId;
            }

            id = R.id.rl_other_login;
            RelativeLayout rlOtherLogin = ViewBindings.findChildViewById(rootView, id);
            if (rlOtherLogin == null) {
                break missingId;
            }

            id = R.id.rl_protocol;
            View rlProtocol = ViewBindings.findChildViewById(rootView, id);
            if (rlProtocol == null) {
                break missingId;
            }
            // The nested bind checks that region's own children and can throw for an ID of the
            // inner layout before the later IDs here are tried.
            PrivetecAccountProtocolLayoutBinding binding_rlProtocol = PrivetecAccountProtocolLayoutBinding.bind(rlProtocol);

            id = R.id.rl_title;
            View rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }
            PrivetecAccountTitleLayoutBinding binding_rlTitle = PrivetecAccountTitleLayoutBinding.bind(rlTitle);

            id = R.id.sperl_phone;
            PrivetecPhoneEditRelativeLayout sperlPhone = ViewBindings.findChildViewById(rootView, id);
            if (sperlPhone == null) {
                break missingId;
            }

            id = R.id.view_outside;
            View viewOutside = ViewBindings.findChildViewById(rootView, id);
            if (viewOutside == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed.
            return new ActivityMainLoginLayoutBinding((RelativeLayout) rootView, ivBack, ivClose, ivTaptap, ivWeixin, rlMain, rlOtherLogin, binding_rlProtocol, binding_rlTitle, sperlPhone, viewOutside);
        }
        // getResourceName returns the package:id/entry form, so a missing iv_taptap gives a
        // message ending in ":id/iv_taptap". The local reuses the label's name, which Java allows
        // because labels and variables are separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
