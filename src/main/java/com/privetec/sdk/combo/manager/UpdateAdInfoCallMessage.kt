/*
 * Supplies fixed log text recording that updateAdInfo was called.
 */
package com.privetec.sdk.combo.manager

internal object UpdateAdInfoCallMessage : () -> String {
    override fun invoke() = "call updateAdInfo(...)"
}
