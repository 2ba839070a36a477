/*
 * PurchaseOptions subtype for an order; unlike the other option classes, four of its five JSON
 * keys are camelCase and match the property names.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class DouyinPurchaseOptions(
    @SerializedName("cp_order_id")
    val cpOrderId: String = "",
    @SerializedName("amountInCent")
    val amountInCent: Int = 0,
    @SerializedName("productId")
    val productId: String = "",
    @SerializedName("productName")
    val productName: String = "",
    @SerializedName("sdkParam")
    val sdkParam: String = "",

    ) : PurchaseOptions()
