/*
 * Provides the fixed tag "AdsManager" for ad impression verification logs.
 */
package com.privetec.sdk.combo.manager

internal object VerifyAdImpressionTag : () -> String {
    override fun invoke() = "AdsManager"
}
