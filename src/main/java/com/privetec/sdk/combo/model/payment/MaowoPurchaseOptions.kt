package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Maowo下单参数
 * @param ext	游戏透传参数
 */
data class MaowoPurchaseOptions(
    @SerializedName("ext")
    val ext: String = "",
) : PurchaseOptions() {
}
