/*
 * Provides the fixed tag "AdsManager" for the not-preloaded log message.
 */
package com.privetec.sdk.combo.manager

internal object ShowAdNotPreloadedTag : () -> String {
    override fun invoke() = "AdsManager"
}
