package com.privetec.sdk.combo.model.share

/**
 * 分享选项，通过子类实现不同的分享数据。
 *
 * @property target 分享目标，包含系统分享和指定平台类型
 */
open class ShareOptions(
    var target: ShareTarget = ShareTarget.SYSTEM,
)
