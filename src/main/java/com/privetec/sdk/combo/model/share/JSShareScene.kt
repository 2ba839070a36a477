package com.privetec.sdk.combo.model.share

/**
 * 游戏层分享目标平台的分享场景。
 *
 * @property scene 分享场景的字符串表示
 * @property displayName 分享场景的显示名称
 */
data class JSShareScene(
    val scene: String,
    val displayName: String,
)
