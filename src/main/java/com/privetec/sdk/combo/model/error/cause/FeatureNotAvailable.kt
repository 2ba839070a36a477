/*
 * Error cause for a feature whose module is not loaded; each call looks up its localized
 * description from a string resource.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * 功能不可用：没有加载提供该功能的模块
 */
class FeatureNotAvailable : BaseCause() {
    override fun getDescription(): String {
        return getStringById(R.string.combo_feature_not_available_error)
    }
}
