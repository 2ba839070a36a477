package com.privetec.sdk.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 通知初始化完成的回调函数成功时返回的类型。
 *
 * @property thinkingDataSuperProperties 数数科技提供的通用 SuperProperties 属性
 */
data class ComboSDKSetupResult(
    @SerializedName("thinking_data_super_properties")
    val thinkingDataSuperProperties: Map<String, Any>
) : Serializable
