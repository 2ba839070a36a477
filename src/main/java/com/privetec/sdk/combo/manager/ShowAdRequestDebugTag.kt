/*
 * Provides the fixed tag "AdsManager" for successful show request debug logs.
 */
package com.privetec.sdk.combo.manager

internal object ShowAdRequestDebugTag : () -> String {
    override fun invoke() = "AdsManager"
}
