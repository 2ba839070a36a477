/*
 * Provides the fixed tag "AdsManager" for successful ad info update logs.
 */
package com.privetec.sdk.combo.manager

internal object UpdateAdInfoDebugTag : () -> String {
    override fun invoke() = "AdsManager"
}
