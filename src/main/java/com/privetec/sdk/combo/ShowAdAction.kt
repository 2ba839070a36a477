/*
 * Checks a show-ad request and passes it to AdsManager, reporting any rejection through
 * Callback.onShowAdFail.
 */
package com.privetec.sdk.combo

import android.app.Activity
import com.privetec.sdk.combo.manager.AdsManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError

internal fun showAdAction(placementId: String, activity: Activity, scenarioId:String) {
    // 校验参数
    if (placementId.isEmpty()) {
        Callback.onShowAdFail(Errors.create(InvalidArgumentsError("placementId")))
        return
    }
    // This runs after the argument check, so an empty placementId is reported even when not logged
    // in. A non-null result means the login check failed; scenarioId is never checked.
    val internalError = Combo.checkIsLogin()
    if (internalError != null) {
        Callback.onShowAdFail(internalError)
        return
    }
    AdsManager.showAd(activity, placementId, scenarioId)
}
