/*
 * Process-wide record that a Weixin payment was started for an order; it reads as pending only
 * while both the flag and the order id are set, until clear.
 */
package com.privetec.sdk.seayoostore.utils

internal object WeixinPayStateHelper {

    private var isPaying: Boolean = false
    private var lastOrderId: String? = null

    fun isPaymentPending(): Boolean {
        return isPaying && lastOrderId != null
    }

    fun startPay(orderId: String) {
        isPaying = true
        lastOrderId = orderId
    }

    fun clear() {
        isPaying = false
        lastOrderId = null
    }
}
