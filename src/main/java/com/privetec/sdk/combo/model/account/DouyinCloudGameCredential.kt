/*
 * Pairs a cloud game token with risk control info, read from the JSON keys cloud_game_token and
 * risk_control_info, and fixes provider to douyin.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DouyinCloudGameCredential(
    @SerializedName("cloud_game_token")
    val cloudGameToken: String,
    @SerializedName("risk_control_info")
    val riskControlInfo: String,
) : CloudGameCredential() {
    override val provider: String
        get() = "douyin"
}
