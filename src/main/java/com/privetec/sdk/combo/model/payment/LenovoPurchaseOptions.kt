package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * 联想下单参数
 * @param cpprivateinfo	厂商定单私有信息，可用作商户跟踪定单
 */
data class LenovoPurchaseOptions(
    @SerializedName("cpprivateinfo")
    val cpprivateinfo: String = "",
) : PurchaseOptions() {
}
