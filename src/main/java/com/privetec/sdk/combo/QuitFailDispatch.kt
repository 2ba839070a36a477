/*
 * Reports a quit failure with the held error to the quit listener, then sets that listener to
 * null; if no listener is set, only the clearing happens.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import kotlinx.coroutines.CoroutineScope

/**
 * 退出失败回传
 */
internal class QuitFailDispatch(
    private val error: InternalError
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Callback.quitListener?.onQuitFail(error)
        Callback.setQuitListener(null)

    }
}
