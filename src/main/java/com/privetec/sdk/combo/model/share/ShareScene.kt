package com.privetec.sdk.combo.model.share

/**
 * 分享场景，支持微信、抖音和 QQ 的不同分享场景。
 *
 * @property value 分享场景的数值表示
 * @property jsName 分享场景的字符串表示，可在 JS 层使用
 * @property displayName 分享场景的显示名称
 */
enum class ShareScene(
    val value: Int,
    val jsName: String,
    val displayName: String,
) {
    /**
     * 微信好友。
     */
    WEIXIN_SESSION(0, "WEIXIN_SESSION", "微信好友"),

    /**
     * 微信朋友圈。
     */
    WEIXIN_TIMELINE(1, "WEIXIN_TIMELINE", "微信朋友圈"),

    /**
     * 微信收藏。
     */
    WEIXIN_FAVORITE(2, "WEIXIN_FAVORITE", "微信收藏"),

    /**
     * 抖音编辑页。
     */
    DOUYIN_EDIT(3, "DOUYIN_EDIT", "抖音编辑页"),

    /**
     * 抖音发布页。
     */
    DOUYIN_PUBLISH(4, "DOUYIN_PUBLISH", "抖音发布页"),

    /**
     * 抖音私信。
     */
    DOUYIN_CONTACTS(5, "DOUYIN_CONTACTS", "抖音私信"),

    /**
     * QQ 好友。
     */
    QQ(6, "QQ", "QQ好友"),

    /**
     * QQ空间。
     */
    QQ_QZONE(7, "QZONE", "QQ空间");

    companion object {
        /**
         * 从 jsName 获取分享场景。
         *
         * @param value 分享场景的字符串表示
         * @return 分享场景对象，如果不存在则返回 null
         */
        fun fromString(value: String?): ShareScene? {
            // Matches jsName, not the enum name: "QZONE" gives QQ_QZONE, but "QQ_QZONE" gives
            // null. Matching is case-sensitive, and null or unknown input gives null. values()
            // builds a new array on each call.
            return values().find { it.jsName == value }
        }
    }
}
