package com.privetec.sdk.combo.model.ad

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * TopOn的扩展信息
 */
@Keep
data class TopOnContext(
        @SerializedName("ecpm")
        var ecpm: Double? = null,
        @SerializedName("currency")
        var currency: String? = null,
        @SerializedName("scenario_id")
        var scenarioId: String? = null
) : AdContext()
