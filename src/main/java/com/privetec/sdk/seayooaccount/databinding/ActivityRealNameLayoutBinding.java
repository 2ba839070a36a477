/*
 * Resolves the views of activity_real_name_layout into the final typed fields of one holder
 * object. inflate builds the tree without attaching it, optionally adds it to a parent, then hands
 * it to bind. bind checks eight IDs in order, from btn_submit to view_outside, and throws on the
 * first missing one. There is no nested binding here, so every field is a view found directly
 * among the root's descendants.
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
import com.privetec.sdk.combo.widget.ComboEditView;
import com.privetec.sdk.seayooaccount.R;

public final class ActivityRealNameLayoutBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout there; getRoot returns it unchanged.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ComboButton btnSubmit;

    @NonNull
    public final ComboEditView etName;

    @NonNull
    public final ComboEditView etNumber;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewOutside;

    private ActivityRealNameLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ComboButton btnSubmit, @NonNull ComboEditView etName,
            @NonNull ComboEditView etNumber, @NonNull ImageView ivClose,
            @NonNull RelativeLayout rlMain, @NonNull TextView tvTip,
            @NonNull TextView tvTitle, @NonNull View viewOutside) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etName = etName;
        this.etNumber = etNumber;
        this.ivClose = ivClose;
        this.rlMain = rlMain;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
        this.viewOutside = viewOutside;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRealNameLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_* attributes get no LayoutParams until the
        // caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRealNameLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's root rather than parent;
        // the optional attach happens just below.
        View root = inflater.inflate(R.layout.activity_real_name_layout,
                parent, false);
        // Needs a non-null parent when true, as parent is dereferenced without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRealNameLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so after a break it holds exactly the ID whose
        // view was absent.
        missingId: {
            id = R.id.btn_submit;
            ComboButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.et_name;
            // The found view is cast to ComboEditView; a different view class under et_name throws
            // ClassCastException instead of the missing-view error.
            ComboEditView etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.et_number;
            ComboEditView etNumber = ViewBindings.findChildViewById(rootView, id);
            if (etNumber == null) {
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

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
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

            // Reached only when all eight views were found; a root that is not a RelativeLayout
            // fails at this cast.
            return new ActivityRealNameLayoutBinding((RelativeLayout) rootView,
                    btnSubmit, etName, etNumber, ivClose, rlMain, tvTip,
                    tvTitle, viewOutside);
        }
        // If several IDs are absent, the message names only the first in lookup order; for
        // example, btn_submit is reported ahead of tv_tip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
