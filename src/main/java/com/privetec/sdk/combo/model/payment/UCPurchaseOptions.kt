package com.privetec.sdk.combo.model.payment

import s3.JsonName

/**
 * amount is a String here, unlike the Int in Order; only callbackInfo and cpOrderId may be null.
 */
data class UCPurchaseOptions(
    @field:JsonName("account_id")
    val accountId: String = "",
    @field:JsonName("amount")
    val amount: String = "",
    @field:JsonName("sign_type")
    val signType: String = "",
    @field:JsonName("sign")
    val sign: String = "",
    @field:JsonName("callback_info")
    val callbackInfo: String? = null,
    @field:JsonName("cp_order_id")
    val cpOrderId: String? = null,
    @field:JsonName("notify_url")
    val notifyUrl: String = ""
) : PurchaseOptions()
