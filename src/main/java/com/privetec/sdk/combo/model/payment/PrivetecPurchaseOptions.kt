package com.privetec.sdk.combo.model.payment

import androidx.room.Ignore

import s3.JsonName

/**
 * orderToken has no JsonName; paymentMethod defaults to an empty list.
 */
data class PrivetecPurchaseOptions(
    @field:JsonName("payment_methods")
    val paymentMethod: List<String> = ArrayList(),
    @Ignore
    val orderToken: String = ""
) : PurchaseOptions()
