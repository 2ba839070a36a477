/*
 * Holds an ad placement id and an optional scenario id that defaults to empty.
 */
package com.privetec.sdk.api.model.options

data class AdsOptions(
    val placementId: String,
    val scenarioId: String? = ""
)
