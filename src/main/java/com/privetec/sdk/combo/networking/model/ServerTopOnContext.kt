package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import s3.c_2

/**
 * 聚合 TopOn 上下文。
 * 该类不被混淆。
 */
@Keep
data class ServerTopOnContext(
    @c_2("ecpm") val ecpm: Double? = null,
    @c_2("currency") val currency: String? = null,
    @c_2("scenario_id") val scenarioId: String? = null,
) : ServerAdContext()
