/*
 * Enumerates the share platforms, each with a numeric value, a string name used for lookup and a
 * display label. The companion object lists each platform's share scenes and turns a name back
 * into a constant.
 */
package com.privetec.sdk.combo.model.share

/**
 * @description: 分享目标平台
 */
enum class ShareTarget(
    val value: Int,
    val jsName: String,
    val displayName: String
) {
    /**
     * 系统分享
     */
    SYSTEM(0, "SYSTEM", "系统分享"),

    /**
     * TapTap 分享
     */
    TAPTAP(1, "TAPTAP", "TapTap分享"),

    /**
     * 小红书
     */
    AGORA(2, "AGORA", "小红书分享"),

    /**
     * 微信
     */
    WEIXIN(3, "WEIXIN", "微信分享"),

    /**
     * 微博
     */
    WEIBO(4, "WEIBO", "微博分享"),

    /**
     * 抖音
     */
    DOUYIN(5, "DOUYIN", "抖音分享"),

    QQ(6, "QQ", "QQ");

    companion object {
        /**
         * SYSTEM, TAPTAP, AGORA and WEIBO map to empty lists, so they offer no scene choice. A
         * constant left out of this map reads back as null.
         */
        val targetScenes: Map<ShareTarget, List<ShareScene>> = mapOf(
            SYSTEM to listOf(),
            TAPTAP to listOf(),
            AGORA to listOf(),
            WEIBO to listOf(),
            WEIXIN to listOf(
                ShareScene.WEIXIN_SESSION,
                ShareScene.WEIXIN_TIMELINE,
                ShareScene.WEIXIN_FAVORITE,
            ),
            DOUYIN to listOf(
                ShareScene.DOUYIN_EDIT,
                ShareScene.DOUYIN_PUBLISH,
                ShareScene.DOUYIN_CONTACTS,
            ),
            QQ to listOf(
                ShareScene.QQ,
                ShareScene.QQ_QZONE,
            )
        )

        /**
         * Matching on jsName is exact and case-sensitive, so "WEIXIN" gives WEIXIN, while
         * "weixin", an unknown name or null gives null.
         */
        fun fromString(value: String?): ShareTarget? {
            return values().find { it.jsName == value }
        }
    }
}
