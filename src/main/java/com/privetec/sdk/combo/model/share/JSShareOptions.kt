package com.privetec.sdk.combo.model.share

/**
 * 游戏层分享选项。
 *
 * 该类用于从 JS 层传递分享数据，字段包含全部分享类型的分享数据。
 *
 * @property type 分享数据类型
 * @property target 分享目标平台
 * @property scene 分享目标场景
 * @property imageUrl 图片地址
 * @property videoUrl 视频地址
 * @property videoCoverUrl 视频封面地址
 * @property linkUrl 分享链接地址
 * @property linkCoverUrl 分享链接封面地址
 * @property title 分享的标题
 * @property text 分享内容
 * @property hashtag hashtag 标签字符串
 */
data class JSShareOptions(
    val type: String?,
    val target: String?,
    val scene: String?,
    val imageUrl: String?,
    val videoUrl: String?,
    val videoCoverUrl: String?,
    val linkUrl: String?,
    val linkCoverUrl: String?,
    val title: String?,
    val text: String?,
    val hashtag: String?,
)
