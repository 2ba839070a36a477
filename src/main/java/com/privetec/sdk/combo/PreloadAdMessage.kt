/*
 * Supplies a constant log message for the preload-ad success callback.
 */
package com.privetec.sdk.combo

internal object PreloadAdMessage : () -> String {

    override fun invoke(): String = "onPreloadAd = placementId"
}
