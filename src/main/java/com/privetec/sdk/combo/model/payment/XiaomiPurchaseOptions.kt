/*
 * Holds one Gson-mapped Xiaomi purchase string, cp_user_info, defaulting to empty.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class XiaomiPurchaseOptions(
    @SerializedName("cp_user_info") val cpUserInfo: String = ""
) : PurchaseOptions()
