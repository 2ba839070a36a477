/*
 * Provides the fixed tag "AdsManager" for logging that an ad is loaded.
 */
package com.privetec.sdk.combo.manager

internal object ShowAdLoadedTag : () -> String {
    override fun invoke() = "AdsManager"
}
