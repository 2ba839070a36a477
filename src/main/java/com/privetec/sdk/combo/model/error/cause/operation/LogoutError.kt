/*
 * Describes a logout failure as a data-class Throwable that has the originating module and the
 * third-party code and message but no category, so every instance gives the same user-facing text,
 * and toString lists only these fields.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

data class LogoutError(
        override val moduleName: String,
        override val thirdPartyCode: String = "",
        override val thirdPartyMessage: String = "",
        override val cause: Throwable? = null)
    : ThirdPartyError() {
    override fun getDescription(): String {
        // 登出失败没有细分的异常类型，统一显示登出失败
        return getStringById(R.string.combo_logout_failed_error)
    }

    override fun toString(): String {
        return "LogoutError\n" +
                "moduleName = '$moduleName'\n" +
                "thirdPartyCode = '$thirdPartyCode'\n" +
                "thirdPartyMessage = '$thirdPartyMessage'\n" +
                "cause = $cause"
    }
}
