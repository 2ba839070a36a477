/*
 * Provides the fixed tag "AdsManager" for logging failed show requests.
 */
package com.privetec.sdk.combo.manager

internal object ShowAdRequestErrorTag : () -> String {
    override fun invoke() = "AdsManager"
}
