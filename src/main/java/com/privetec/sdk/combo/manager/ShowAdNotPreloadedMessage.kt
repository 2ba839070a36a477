/*
 * Supplies fixed log text for when an ad is loaded without a preload call.
 */
package com.privetec.sdk.combo.manager

internal object ShowAdNotPreloadedMessage : () -> String {
    override fun invoke() = "preload ad is not called, start loaded ad"
}
