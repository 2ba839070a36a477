package com.privetec.sdk.combo.model.share

/**
 * 图片分享选项。
 *
 * @property title 分享的标题
 * @property text 分享内容
 * @property imageUrl 图片地址，必填
 * @property hashtag hashtag 标签字符串，可选
 * @property scene 分享场景
 */
data class ImageShareOptions(
    var title: String? = "",
    var text: String? = "",
    var imageUrl: String = "",
    var hashtag: String? = "",
    var scene: ShareScene? = null,
) : ShareOptions()
