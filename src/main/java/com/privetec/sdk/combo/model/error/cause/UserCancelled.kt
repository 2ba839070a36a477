/*
 * Error cause for a user cancelling; each call to getDescription reads the localized message from
 * a string resource.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * 用户取消
 */
class UserCancelled : BaseCause() {
    override fun getDescription(): String {
        return getStringById(R.string.combo_user_cancelled_error)
    }
}
