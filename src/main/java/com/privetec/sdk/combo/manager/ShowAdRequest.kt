package com.privetec.sdk.combo.manager

import android.app.Activity

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils

// Requests a rewarded ad to be shown right away, caches it and lets the current ad platform show it.
internal suspend fun showAdRequest(
    placementId: String,
    adPlatform: String,
    scenarioId: String,
    activity: Activity,
) {
    try {
        // Requires a signed-in user. A null user throws NullPointerException outside the catch.
        val userToken = IdPManager.user!!.identityToken
        // Passes true where the preload and update requests pass false.
        val info = ComboClient.requestRewardedAd(placementId, adPlatform, userToken, true)
        LogUtils.debug(ShowAdRequestDebugTag, ShowAdRequestSuccessMessage(info), true)
        info.scenarioId = scenarioId
        // Replaces any ad cached for this placement before showing it.
        AdsManager.cacheAdMap[placementId] = info
        // With no current ad platform, nothing is shown and no failure callback fires.
        AdsManager.getCurrentAd()?.showAd(activity, info)
    } catch (e: InternalError) {
        LogUtils.error(ShowAdRequestErrorTag, ShowAdRequestFailMessage(e), true)
        // Only InternalError reaches onShowAdFail. Other exceptions propagate to the caller.
        Callback.onShowAdFail(e)
    }
}
