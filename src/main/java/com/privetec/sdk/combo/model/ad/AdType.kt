package com.privetec.sdk.combo.model.ad

/**
 * 广告类型
 */
enum class AdType {
    /**
     * Ordinals follow declaration order, so reordering entries changes any ordinal-based value.
     */
    REWARDED_VIDEO,//激励视频广告
    SPLASH,//开屏广告
    INTERSTITIAL,//插屏广告
    BANNER,//banner广告
    NATIVE,//信息流广告
    OTHER,//其他类型广告
}
