/*
 * Builds the preload log text when invoked; for example, placementId "p1" gives " preloadAd
 * placementId = p1 ".
 */
package com.privetec.sdk.combo

internal class PreloadAdLogMessage(private val placementId: String) : () -> String {
    override fun invoke(): String = " preloadAd " +
            " placementId = $placementId " +
            ""
}
