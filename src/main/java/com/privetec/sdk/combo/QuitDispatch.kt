/*
 * Tells the registered quit listener that quitting happened, then sets that listener to null
 * through Callback.
 */
package com.privetec.sdk.combo

import kotlinx.coroutines.CoroutineScope

/**
 * 退出回调
 */
internal class QuitDispatch() : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Callback.quitListener?.onQuit()
        Callback.setQuitListener(null)
    }
}
