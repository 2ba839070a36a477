package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 聚合 TopOn 上下文。
 * 该类不被混淆。
 */
@Keep
data class ServerTopOnContext(
    @SerializedName("ecpm") val ecpm: Double? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("scenario_id") val scenarioId: String? = null,
) : ServerAdContext()
