package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 购买的监听
 *
 */
interface PurchaseListener {
    /**购买成功
     * @param orderId 订单ID.
     */
    fun onPurchaseSuccess(orderId: String)

    /**购买失败
     * @param error 购买的错误
     */
    fun onPurchaseFail(error: InternalError)
}
