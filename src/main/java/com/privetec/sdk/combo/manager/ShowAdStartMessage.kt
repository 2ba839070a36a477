/*
 * Formats the placement and scenario ids into the log line for a show call.
 */
package com.privetec.sdk.combo.manager

internal class ShowAdStartMessage(
    private val placementId: String,
    private val scenarioId:String
) : () -> String {
    override fun invoke() = "showAd placementId = $placementId scenarioId = $scenarioId"
}
