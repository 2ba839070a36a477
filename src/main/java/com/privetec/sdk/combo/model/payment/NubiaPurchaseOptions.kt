/*
 * Holds Nubia purchase order fields as a PurchaseOptions subtype, mapping each property to a
 * snake_case JSON key through Gson's @SerializedName.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Amount, prices and the timestamp are strings while number is an Int; only productId, productUnit
 * and productPrice are nullable, and every default is empty or zero.
 */
data class NubiaPurchaseOptions(
    @SerializedName("app_id")
    val appId: String = "",
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("cp_order_id")
    val cpOrderId: String = "",
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("product_name")
    val productName: String = "",
    @SerializedName("product_des")
    val productDes: String = "",
    @SerializedName("number")
    val number: Int = 0,
    @SerializedName("data_timestamp")
    val dataTimestamp: String = "",
    @SerializedName("game_id")
    val gameId: String = "",
    @SerializedName("product_id")
    val productId: String? = "",
    @SerializedName("product_unit")
    val productUnit: String? = "",
    @SerializedName("product_price")
    val productPrice: String? = "",
    @SerializedName("cp_order_sign")
    val cpOrderSign: String = "",
) : PurchaseOptions()
