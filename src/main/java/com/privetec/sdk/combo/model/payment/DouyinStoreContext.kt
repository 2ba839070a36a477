/*
 * Holds Douyin channel data that Gson maps to snake_case keys, and pins the store identifier to
 * "douyin".
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * 抖音的渠道信息
 * @param sdkOpenId 用户账号标识
 * @param riskControlInfo 安全风控信息
 */
data class DouyinStoreContext(
    @SerializedName("sdk_open_id")
    var sdkOpenId: String? = "",

    @SerializedName("risk_control_info")
    var riskControlInfo: String = ""
) : StoreContext() {
    /**
     * This is a getter, not a constructor property, so data class equality and copy ignore it.
     */
    override val store: String
        get() = "douyin"
}
