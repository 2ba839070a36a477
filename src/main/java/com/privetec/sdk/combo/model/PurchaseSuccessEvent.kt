package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.payment.Transaction

/**
 * 支付成功事件
 *
 * @property orderId 订单的唯一标识
 * @property transaction 交易
 */
data class PurchaseSuccessEvent(
    val orderId: String,
    val transaction: Transaction? = null
)
