package com.privetec.sdk.seayoostore.entiy

/**
 * Outcome callbacks for a payment started through StoreApi.startToPay.
 */
interface StoreNotifyListener {
    /**
     *
     * 支付成功回调
     *
     * @param orderId : 订单ID
     */
    fun onPaySuccess(orderId: String)

    /**
     *
     * 支付失败回调
     *
     * @param code : 失败码
     * @param msg : 错误提示
     */
    fun onPayFailure(code: String, msg: String)

    /**
     * 支付取消
     */
    fun onPayCancel()

}
