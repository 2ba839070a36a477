package com.privetec.sdk.api.model

/**
 * 广告状态回调的结果。
 *
 * @property number 获取广告状态的整型取值
 */
enum class ComboSDKShowAdStatus(val number: Int) {
    /**
     * 广告开始播放。
     *
     * 当广告开始播放时，将返回此结果。
     */
    START(0),

    /**
     * 广告被点击。
     *
     * 当广告被点击时，将返回此结果。
     */
    CLICKED(1),

    /**
     * 广告播放完毕。
     *
     * 当广告播放结束后，将返回此结果。
     */
    CLOSED(2),

    /**
     * 广告播放已获得奖励，可给予用户奖励。
     *
     * 当（激励）广告播放已达到要求，即将返回可以给予用户奖励的结果时，将返回此结果。
     */
    REWARDED(3)
}
