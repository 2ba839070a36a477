package com.privetec.sdk.combo.manager

/**
 * Supplies the fixed log text noting that a failed impression request was a retry.
 */
internal object GetAdImpressionRetryMessage : () -> String {
    override fun invoke(): String {
        return "getAdImpression isRetry = true"
    }
}
