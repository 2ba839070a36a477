package com.privetec.sdk.combo.model.share

/**
 * 游戏层分享目标平台。
 *
 * @property target 分享目标平台的字符串表示
 * @property displayName 分享目标平台的显示名称
 * @property scenes 分享目标平台的分享场景列表
 */
data class JSShareTarget(
    val target: String,
    val displayName: String,
    val scenes: List<JSShareScene>,
)
