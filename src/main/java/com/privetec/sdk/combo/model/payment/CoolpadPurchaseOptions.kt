/*
 * PurchaseOptions subtype carrying open_id, access_token and cp_private as strings, each empty by
 * default.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class CoolpadPurchaseOptions(
    @SerializedName("open_id")
    val openId   : String = "",
    @SerializedName("access_token")
    val  accessToken  : String = "",
    @SerializedName("cp_private")
    val  cpPrivate  : String = "",
) :PurchaseOptions()
