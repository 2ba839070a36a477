package com.privetec.sdk.api.model

/**
 * 广告展示事件回调类型。
 *
 * @property status 广告展示的回调，[ComboSDKShowAdStatus]
 * @property token 服务器端广告回调的唯一标识（当游戏设置了服务器端回调时才有效）
 */
data class ComboSDKShowAdResult(
    val status: ComboSDKShowAdStatus,
    val token: String = ""
)
