/*
 * Builds log text for a preload request, listing its placement and scenario identifiers.
 */
package com.privetec.sdk.combo.manager

internal class PreloadAdLogMessage(
    private val placementId:String,
    private val scenarioId:String
):()->String  {
    override fun invoke(): String {
        return "preloadAd placementId = $placementId scenarioId = $scenarioId"
    }
}
