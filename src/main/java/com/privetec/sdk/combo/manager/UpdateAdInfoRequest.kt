package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils

// Re-requests the rewarded ad for the placement of the given ad info and reports the updated info to the listener.
internal suspend fun updateAdInfoRequest(
    adInfo: AdInfo,
    adPlatform: String,
    listener: AdsManager.UpdateAdInfoListener,
) {
    try {
        val placementId = adInfo.placementId
        // Requires a signed-in user. A null user throws NullPointerException outside the catch.
        val userToken = IdPManager.user!!.identityToken
        val newAdInfo = ComboClient.requestRewardedAd(placementId, adPlatform, userToken, false)
        LogUtils.debug(UpdateAdInfoDebugTag, UpdateAdInfoRequestSuccessMessage(newAdInfo), true)
        // The listener receives what updateAd returns, not the raw response.
        val resultAdInfo = AdsManager.updateAd(newAdInfo)
        // Inside the try, so an InternalError thrown by onSuccess also triggers onFail.
        listener.onSuccess(resultAdInfo)
    } catch (e: InternalError) {
        LogUtils.error(UpdateAdInfoErrorTag, UpdateAdInfoRequestFailMessage(e), true)
        listener.onFail(e)
    }
}
