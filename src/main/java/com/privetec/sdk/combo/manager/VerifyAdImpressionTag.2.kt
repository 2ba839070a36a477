package com.privetec.sdk.combo.manager

/**
 * 日志数据标识
 *
 */
private object VerifyAdImpressionTag : () -> String{
    override fun invoke(): String {
        // Log tag for impression verification; returns "AdsManager".
        return "AdsManager"
    }
}
