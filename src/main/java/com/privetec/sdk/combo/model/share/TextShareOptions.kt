/*
 * Holds a text share request: an optional title, the body text and an optional scene.
 */
package com.privetec.sdk.combo.model.share

data class TextShareOptions(
    /**
     * 分享标题
     */
    var title: String? = "",

    /**
     * 分享内容
     */
    var text: String = "",

    /**
     * 分享场景
     */
    var scene: ShareScene? = null
) : ShareOptions()
