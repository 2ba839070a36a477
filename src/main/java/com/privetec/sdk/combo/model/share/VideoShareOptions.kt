/*
 * Holds a video share request: a non-null local video path, plus an optional title, text, cover
 * path, hashtag and scene.
 */
package com.privetec.sdk.combo.model.share

data class VideoShareOptions(
    /**
     * 分享标题
     */
    var title: String? = "",

    /**
     * 分享内容
     */
    var text: String? = "",

    /**
     *  分享视频本地路径
     */
    var videoUrl: String = "",

    /**
     * 视频封面图本地路径
     */
    var videoCoverUrl: String? = "",

    /**
     * 视频话题
     */
    var hashtag: String? = "",

    /**
     * 分享场景
     */
    var scene: ShareScene? = null
) : ShareOptions()
