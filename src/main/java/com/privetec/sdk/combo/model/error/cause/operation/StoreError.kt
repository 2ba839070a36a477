/*
 * Reports a failed or still-unresolved store purchase as a ThirdPartyError, optionally carrying
 * the Order involved. getDescription picks a localized string based on errorType, and toString
 * lists the order and third-party fields.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.core.utils.getStringById

/**
 * errorType is a var, so changing it after construction changes what getDescription returns.
 */
data class StoreError(
    val order: Order? = null,
    override val moduleName: String,
    override val thirdPartyCode: String = "",
    override val thirdPartyMessage: String = "",
    override val cause: Throwable? = null,
    var errorType: ErrorType = ErrorType.FAILED
) : ThirdPartyError() {

    enum class ErrorType {
        FAILED,
        PENDING
    }

    /**
     * 错误描述。
     */
    override fun getDescription(): String =
        when (errorType) {
            ErrorType.PENDING    -> getStringById(R.string.combo_payment_result_not_found_text)
            // Only FAILED adds a non-empty thirdPartyCode in full-width parentheses; PENDING never
            // shows the code.
            ErrorType.FAILED    -> getStringById(R.string.combo_iap_payment_failed) + (if (thirdPartyCode.isEmpty()) "" else "（${thirdPartyCode}）")
        }

    override fun toString(): String {
        return "StoreError\n" +
                "order = $order\n" +
                "moduleName = '$moduleName'\n" +
                "thirdPartyCode = '$thirdPartyCode'\n" +
                "thirdPartyMessage = '$thirdPartyMessage'\n" +
                "cause = $cause"
    }
}
