package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

/**
 * 验证广告展示调用日志
 *
 * @property adInfo 广告
 *                  类型：[AdInfo]
 *
 * @property originAdPlatform 广告平台
 *                            类型：[String]
 */
private class VerifyAdImpressionCallLog(
    private val adInfo: AdInfo,
    private val originAdPlatform: String
) : () -> String{
    override fun invoke(): String {
        // Builds the message only when invoked, so the text is made only if the logger calls it.
        return "call verifyAdImpression(...) adInfo = $adInfo originAdPlatform = $originAdPlatform"
    }
}
