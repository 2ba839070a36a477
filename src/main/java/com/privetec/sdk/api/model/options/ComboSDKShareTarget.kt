package com.privetec.sdk.api.model.options

/**
 * 分享目标
 */
enum class ComboSDKShareTarget(val value: Int) {

    /**
     * 系统分享控件，默认
     */
    SYSTEM(0x0),

    /**
     * TapTap 客户端分享
     */
    TAPTAP(0x01),

    /**
     * Agora
     */
    AGORA(0x02),

    /**
     * 微信
     */
    WEIXIN(0x03),

    /**
     * 微博
     */
    WEIBO(0x04),

    /**
     * 抖音
     */
    DOUYIN(0x05),

    /**
     * QQ, 包括 QZone
     */
    QQ(0x06)

}
