/*
 * Only InternalError is caught: it is logged and passed to Callback.onPreloadFail.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils

// Requests a rewarded ad without showing it, caches it and hands it to the current ad platform for preloading.
internal suspend fun preloadAdRequest(
    placementId: String,
    adPlatform: String,
    scenarioId: String,
    activity: Activity,
) {
    try {
        // The !! throws if no user is signed in to IdPManager.
        val userToken = IdPManager.user!!.identityToken
        val info = ComboClient.requestRewardedAd(placementId, adPlatform, userToken, false)
        LogUtils.debug(PreloadAdRewardedTag, PreloadAdRewardedSuccessMessage(info), true)
        // The scenario is set before the info is cached and handed on, so both carry it.
        info.scenarioId = scenarioId
        AdsManager.cacheAdMap[placementId] = info
        // With no current ad platform, the info stays cached but nothing is preloaded.
        AdsManager.getCurrentAd()?.preloadAd(activity, info)
    } catch (e: InternalError) {
        LogUtils.error(PreloadAdErrorTag, PreloadAdFailMessage(e), true)
        Callback.onPreloadFail(e)
    }
}
