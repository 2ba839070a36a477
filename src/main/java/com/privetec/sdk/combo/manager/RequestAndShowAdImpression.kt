/*
 * Requests an impression id for an ad from ComboClient, stores it on the ad info, then shows the
 * current ad with the updated info. An InternalError then takes one of three paths: a retry
 * reports the failure, an error that is not an invalid ticket reports the failure, and an invalid
 * ticket starts an ad info refresh.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils

internal suspend fun requestAndShowAdImpression(
    adInfo: AdInfo,
    adPlatform: String,
    activity: Activity,
    isRetry: Boolean,
    scenarioId: String
) {
    // Only InternalError is caught; any other exception propagates to the caller.
    try {
        val adImpressionId = ComboClient.requestAdImpression(
            adInfo.adTicket, adPlatform
            , adInfo.placementId, adInfo.externalPlacementId
            , AdsManager.getCurrentAd()?.context
        )
        LogUtils.debug(GetAdImpressionSuccessTag, GetAdImpressionSuccessMessage(adImpressionId),true)
        // The current ad is shown with the value that updateAdImpressionId returns, not with the
        // original adInfo.
        AdsManager.updateAdImpressionId(adInfo, adImpressionId).also {
            AdsManager.getCurrentAd()?.showAd(activity, it)
        }
    } catch (e: InternalError) {
        LogUtils.error(GetAdImpressionErrorTag, GetAdImpressionErrorMessage(e), true)
        // Checked first so that a retry never starts a second refresh.
        if (isRetry) {
            LogUtils.debug(GetAdImpressionRetryTag, GetAdImpressionRetryMessage)
            Callback.onShowAdFail(e)
            return
        }
        // Only an invalid ticket is worth refreshing the ad info for.
        if (!AdsManager.isAdTicketInvalid(e)) {
            LogUtils.debug(GetAdImpressionInvalidTicketTag, GetAdImpressionFailMessage(e))
            Callback.onShowAdFail(e)
            return
        }
        AdsManager.updateAdInfo(adInfo, GetAdImpressionUpdateListener(activity, scenarioId))
    }
}
