/*
 * Provides the fixed tag "AdsManager" for logging preload request failures.
 */
package com.privetec.sdk.combo.manager

internal object PreloadAdErrorTag : () -> String {
    override fun invoke() = "AdsManager"
}
