/*
 * Receives the result of refreshing ad info after an impression request failed with an invalid
 * ticket. On failure it logs and reports a show-ad failure. On success it calls getAdImpression
 * again with the refreshed info and true as the retry flag.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.LogUtils

internal class GetAdImpressionUpdateListener(
    private val activity: Activity,
    private val scenarioId: String
) : AdsManager.UpdateAdInfoListener {
    override fun onFail(error: InternalError) {
        LogUtils.debug(UpdateAdInfoFailTag, UpdateAdInfoFailMessage(error))
        Callback.onShowAdFail(error)
    }

    override fun onSuccess(
        adInfo: AdInfo
    ) {
        LogUtils.debug(UpdateAdInfoSuccessTag, UpdateAdInfoSuccessMessage(adInfo))
        // retry once with the refreshed ad info
        AdsManager.getAdImpression(activity, adInfo, true, scenarioId)
    }
}
