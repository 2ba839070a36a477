/*
 * Validates a preload request, then starts an ad preload through AdsManager.
 */
package com.privetec.sdk.combo

import android.app.Activity

import com.privetec.sdk.combo.manager.AdsManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError

internal fun Combo.preloadAdAction(
    placementId: String,
    activity: Activity,
    scenarioId: String
) {
    // An empty placementId fails at once with an error naming that field, before the login check
    // runs.
    if (placementId.isEmpty()) {
        val e = Errors.create(InvalidArgumentsError("placementId"))
        Callback.onPreloadFail(e)
    } else {
        // A non-null error from checkIsLogin becomes the failure; only a null result lets the
        // preload run.
        this.checkIsLogin()?.let { Callback.onPreloadFail(it) } ?: run {
            AdsManager.preloadAd(
                activity, placementId, scenarioId
            )
        }
    }
}
