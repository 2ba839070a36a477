/*
 * Signed purchase options read by Gson from snake_case keys; callbackInfo and cpOrderId are
 * nullable and default to null, the rest to empty strings.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class UCPurchaseOptions(
    @field:SerializedName("account_id")
    val accountId: String = "",
    @field:SerializedName("amount")
    val amount: String = "",
    @field:SerializedName("sign_type")
    val signType: String = "",
    @field:SerializedName("sign")
    val sign: String = "",
    @field:SerializedName("callback_info")
    val callbackInfo: String? = null,
    @field:SerializedName("cp_order_id")
    val cpOrderId: String? = null,
    @field:SerializedName("notify_url")
    val notifyUrl: String = ""
) : PurchaseOptions()
