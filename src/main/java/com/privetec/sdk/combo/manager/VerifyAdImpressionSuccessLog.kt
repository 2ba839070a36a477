package com.privetec.sdk.combo.manager

/**
 * 验证广告展示成功的日志
 *
 * @property adToken 广告token
 *                   类型：[String]
 */
private class VerifyAdImpressionSuccessLog(
    private val adToken: String
) : () -> String{
    override fun invoke(): String {
        // Success message that carries the ad token returned by verification.
        return "verifyAdImpression success, adToken = $adToken"
    }
}
