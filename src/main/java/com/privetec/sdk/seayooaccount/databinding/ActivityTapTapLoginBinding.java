/*
 * Wraps the views of activity_tap_tap_login in a typed holder created only through bind, either on
 * an existing tree or after inflate builds one. bind checks seven IDs in a fixed order and throws
 * NullPointerException naming the first missing one. The rl_protocol child is wrapped in a nested
 * PrivetecAccountProtocolLayoutBinding, so its inner views are reached through rlProtocol.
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

import com.privetec.sdk.seayooaccount.R;

public final class ActivityTapTapLoginBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivTaptap;

    @NonNull
    public final RelativeLayout rlMain;

    /**
     * A binding for the included protocol layout, whose root is the view found under rl_protocol.
     */
    @NonNull
    public final PrivetecAccountProtocolLayoutBinding rlProtocol;

    @NonNull
    public final RelativeLayout rlTaptap;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewOutside;

    private ActivityTapTapLoginBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivClose, @NonNull ImageView ivTaptap,
            @NonNull RelativeLayout rlMain,
            @NonNull PrivetecAccountProtocolLayoutBinding rlProtocol,
            @NonNull RelativeLayout rlTaptap, @NonNull TextView tvTitle,
            @NonNull View viewOutside) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivTaptap = ivTaptap;
        this.rlMain = rlMain;
        this.rlProtocol = rlProtocol;
        this.rlTaptap = rlTaptap;
        this.tvTitle = tvTitle;
        this.viewOutside = viewOutside;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTapTapLoginBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Binds a detached tree; with no parent the root's layout_* attributes are not turned into
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTapTapLoginBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false yields the layout's own root for bind, while parent,
        // when given, still supplies its LayoutParams.
        View root = inflater.inflate(R.layout.activity_tap_tap_login, parent,
                false);
        // A true flag requires a non-null parent, since addView runs on it unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTapTapLoginBinding bind(@NonNull View rootView) {
        int id;
        // Every null result breaks out of this block to the throw below, with id naming the lookup
        // that failed.
        missingId: {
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

            id = R.id.rl_main;
            RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
            if (rlMain == null) {
                break missingId;
            }

            id = R.id.rl_protocol;
            View rlProtocol = ViewBindings.findChildViewById(rootView, id);
            if (rlProtocol == null) {
                break missingId;
            }
            // Children of the included protocol layout are resolved by
            // PrivetecAccountProtocolLayoutBinding.bind, not by the checks in this method.
            PrivetecAccountProtocolLayoutBinding binding_rlProtocol = PrivetecAccountProtocolLayoutBinding.bind(rlProtocol);

            id = R.id.rl_taptap;
            RelativeLayout rlTaptap = ViewBindings.findChildViewById(rootView, id);
            if (rlTaptap == null) {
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

            // Runs only after all seven lookups succeed; a non-RelativeLayout root throws
            // ClassCastException here.
            return new ActivityTapTapLoginBinding((RelativeLayout) rootView,
                    ivClose, ivTaptap, rlMain, binding_rlProtocol, rlTaptap,
                    tvTitle, viewOutside);
        }
        // Reports just the first absent ID in lookup order; for example, iv_close is named before
        // tv_title when both are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
