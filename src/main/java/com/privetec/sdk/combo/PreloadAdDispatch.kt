/*
 * Passes the held placement id to the preload listener's success callback, then sets the preload
 * listener to null; with no listener, nothing is called.
 */
package com.privetec.sdk.combo

import kotlinx.coroutines.CoroutineScope

/**
 * 预加载广告回传
 */
internal class PreloadAdDispatch(
    private val placementId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Callback.preloadListener?.onPreloadAd(placementId)
        Callback.setPreloadAdListener(null)
    }
}
