@file:JvmName("ShareOptionsKt")

package com.privetec.sdk.combo.model.share

import java.net.URL

/**
 * 文本分享内容合法性校验。
 *
 * @return 内容不能为空，返回 true。为空，返回 false
 */
fun TextShareOptions.isContentsValid(): Boolean = !text.isBlank()

/**
 * 图片分享地址合法性校验。
 *
 * @return 地址不能为空，返回 true。为空，返回 false
 */
fun ImageShareOptions.isImageUrlValid(): Boolean {
    return !imageUrl.isBlank()
}

/**
 * 链接分享数据合法性校验。
 *
 * @return 地址能解析成 URI，返回 true。不能解析成 URI，返回 false
 */
fun LinkShareOptions.isLinkUrlValid(): Boolean {
    return try {
        val url = URL(linkUrl)
        // URL accepts some strings that toURI rejects, such as ones with unescaped spaces, so both
        // must pass; an empty linkUrl already fails in URL.
        url.toURI()
        true
    } catch (_: Exception) {
        false
    }
}

/**
 * 视频分享数据合法性校验。
 *
 * @return 地址不能为空，返回 true。为空，返回 false
 */
fun VideoShareOptions.isVideoUrlValid(): Boolean {
    return !videoUrl.isBlank()
}
