package com.privetec.sdk.api.model

/**
 * Combo 充值支付结果
 *
 * @property orderId 充值成功的 Combo 订单号
 */
data class ComboSDKPurchaseResult(val orderId: String)
