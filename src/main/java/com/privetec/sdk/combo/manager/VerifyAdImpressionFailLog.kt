package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 验证广告展示失败的日志
 *
 * @property error 内部错误
 *                 类型：[InternalError]
 */
private class VerifyAdImpressionFailLog(
    private val error: InternalError
) : () -> String{
    override fun invoke(): String {
        // Failure message that embeds the internal error's string form.
        return "verifyAdImpression fail = $error"
    }
}
