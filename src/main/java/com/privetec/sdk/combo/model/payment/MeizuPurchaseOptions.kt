/*
 * Holds Meizu purchase order fields as a PurchaseOptions subtype, binding each property to a
 * snake_case JSON key through Gson's @SerializedName.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a key missing
 * from the JSON leaves its field at the empty string or zero; only productBody and productUnit are
 * declared nullable.
 */
data class MeizuPurchaseOptions(
    @SerializedName("app_id")
    val appId: String = "",
    @SerializedName("cp_order_id")
    val cpOrderId: String = "",
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("product_id")
    val productId: String = "",
    @SerializedName("product_body")
    val productBody: String? = "",
    @SerializedName("product_subject")
    val productSubject: String = "",
    @SerializedName("product_unit")
    val productUnit: String? = "",
    @SerializedName("buy_amount")
    val buyAmount: Int = 0,
    @SerializedName("product_per_price")
    val productPerPrice: String = "",
    @SerializedName("total_price")
    val totalPrice: String = "",
    @SerializedName("create_time")
    val createTime: Long = 0,
    @SerializedName("pay_type")
    val payType: Int = 0,
    @SerializedName("user_info")
    val userInfo: String = "",
    @SerializedName("sign")
    val sign: String = "",
    @SerializedName("sign_type")
    val signType: String = ""
) : PurchaseOptions()
