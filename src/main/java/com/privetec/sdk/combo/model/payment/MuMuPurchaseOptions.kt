/*
 * MuMu purchase options with two string fields, notify_url and reserved, each defaulting to empty
 * when absent.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class MuMuPurchaseOptions(
    @SerializedName("notify_url")
    val notifyUrl: String = "",
    @SerializedName("reserved")
    val reserved: String = ""
) : PurchaseOptions()
