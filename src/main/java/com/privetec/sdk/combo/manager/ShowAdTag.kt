/*
 * Provides the fixed tag "AdsManager" for logs about starting to show an ad.
 */
package com.privetec.sdk.combo.manager

internal object ShowAdTag : () -> String {
    override fun invoke() = "AdsManager"
}
