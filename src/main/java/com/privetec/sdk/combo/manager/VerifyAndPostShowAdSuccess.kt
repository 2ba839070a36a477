/*
 * Asks AdsManager to verify an impression using the message's ad info, original platform and
 * context, and then posts the show-ad completion event.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ShowAdSuccessMessage

internal suspend fun verifyAndPostShowAdSuccess(showAdSuccessMessage: ShowAdSuccessMessage) {
    AdsManager.verifyAdImpression(
        showAdSuccessMessage.adInfo,
        showAdSuccessMessage.originAdPlatform,
        showAdSuccessMessage.context
    )
    // Runs only after verifyAdImpression returns, so if verification throws, no completion event
    // is posted.
    AdsManager.postShowAdCompletionEvent(showAdSuccessMessage)
}
