/*
 * Holds three immutable Gson-mapped purchase strings, zone_id, token and url_params, each
 * defaulting to empty.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class YingYongBaoPurchaseOptions(
    @SerializedName("zone_id") val zoneId: String = "",
    @SerializedName("token") val token: String = "",
    @SerializedName("url_params") val urlParams: String = ""
) : PurchaseOptions()
