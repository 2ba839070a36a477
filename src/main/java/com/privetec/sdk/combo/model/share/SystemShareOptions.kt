package com.privetec.sdk.combo.model.share

/**
 * 系统分享的选项
 */
data class SystemShareOptions(
    val text: String = "", // 分享文本
    val imageUrl: String = "", // 分享图片路径
    val linkUrl: String = "" // 分享链接
) : ShareOptions()
