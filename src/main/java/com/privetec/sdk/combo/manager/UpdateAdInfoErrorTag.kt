/*
 * Provides the fixed tag "AdsManager" for logging failed ad info updates.
 */
package com.privetec.sdk.combo.manager

internal object UpdateAdInfoErrorTag : () -> String {
    override fun invoke() = "AdsManager"
}
