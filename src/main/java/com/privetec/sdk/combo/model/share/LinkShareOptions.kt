package com.privetec.sdk.combo.model.share

/**
 * 链接分享数据。
 *
 * @property title 分享的标题
 * @property text 分享内容标题
 * @property linkUrl 分享链接地址
 * @property linkCoverUrl 分享链接封面地址
 * @property scene 分享场景
 */
data class LinkShareOptions(
    var title: String? = "",
    var text: String = "",
    var linkUrl: String = "",
    var linkCoverUrl: String? = "",
    var scene: ShareScene? = null,
) : ShareOptions()
