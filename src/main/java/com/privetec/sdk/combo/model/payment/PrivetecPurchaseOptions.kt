package com.privetec.sdk.combo.model.payment

import androidx.room.Ignore

import com.google.gson.annotations.SerializedName

/**
 * orderToken has no SerializedName; paymentMethod defaults to an empty list.
 */
data class PrivetecPurchaseOptions(
    @field:SerializedName("payment_methods")
    val paymentMethod: List<String> = ArrayList(),
    @Ignore
    val orderToken: String = ""
) : PurchaseOptions()
