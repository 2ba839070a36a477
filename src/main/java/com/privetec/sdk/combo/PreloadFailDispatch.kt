/*
 * Reports a preload failure with the held error to the preload listener, then sets that listener
 * to null; if no listener is set, only the clearing happens.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import kotlinx.coroutines.CoroutineScope

/**
 * 预加载广告失败回传
 */
internal class PreloadFailDispatch(
    private val error: InternalError
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Callback.preloadListener?.onPreloadFail(error)
        Callback.setPreloadAdListener(null)
    }
}
