package com.privetec.sdk.api.model.options

/**
 * 分享目标分享场景
 */
enum class ComboSDKShareScene(val value: Int) {
    /**
     * 分享给微信好友
     */
    WEIXIN_SESSION(0x0),

    /**
     * 分享到朋友圈
     */
    WEIXIN_TIMELINE(0x1),

    /**
     * 收藏
     */
    WEIXIN_FAVORITE(0x2),

    /**
     * 分享到抖音编辑器
     */
    DOUYIN_EDIT(0x3),

    /**
     * 发布到抖音
     */
    DOUYIN_PUBLISH(0x4),

    /**
     * 发给抖音好友
     */
    DOUYIN_CONTACTS(0x5),

    /**
     * 分享给 QQ 好友
     */
    QQ(0x6),

    /**
     * 分享到 QZone
     */
    QQ_QZONE(0x7)
}
