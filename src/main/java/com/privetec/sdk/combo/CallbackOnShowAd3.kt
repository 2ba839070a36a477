/*
 * Builds a coroutine block that notifies the ad listener and passes an empty string for a null
 * token; the listener is not cleared, so it stays registered.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.ad.ShowAdStatus
import kotlinx.coroutines.CoroutineScope

internal fun callbackOnShowAd3(showAdStatus: ShowAdStatus,adToken:String?): suspend CoroutineScope.() -> Unit = {
    Callback.showAdListener?.onShowAd(showAdStatus,adToken ?: "")
}
