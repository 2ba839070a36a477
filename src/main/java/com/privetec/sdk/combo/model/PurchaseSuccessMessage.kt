package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.payment.Transaction

/**
 * Data class for purchase success messages.
 *
 * @property [orderId] The order id.
 * @property [transaction] The transaction information of the order, can be null.
 * @see [Transaction]
 */
data class PurchaseSuccessMessage(val orderId: String, val transaction: Transaction? = null)
