/*
 * Builds a log message lambda that embeds the given placementId.
 */
package com.privetec.sdk.combo

internal typealias ShowAdPlacementLog = () -> String

fun showAdPlacementLog(placementId:String):ShowAdPlacementLog = {" showAd  placementId = $placementId "}
