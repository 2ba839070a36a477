/*
 * Provides the fixed tag "AdsManager" for logs about the updateAdInfo call.
 */
package com.privetec.sdk.combo.manager

internal object UpdateAdInfoTag : () -> String {
    override fun invoke() = "AdsManager"
}
