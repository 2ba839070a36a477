package com.privetec.sdk.combo.manager

/**
 *  日志数据标识
 *
 */
private object VerifyAdImpressionTagTwo : () -> String{
    override fun invoke(): String {
        // Second log tag, also returning "AdsManager".
        return "AdsManager"
    }
}
