/*
 * Suspend function object that passes the held error to the registered short-link listener's
 * failure callback, then sets that listener to null through Callback.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import kotlinx.coroutines.CoroutineScope

/**
 * 拉起失败回传
 */
internal class OpenShortLinkFailDispatch(
    private val error: InternalError
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Callback.openShortLinkListener?.onOpenShortLinkFail(error)
        Callback.setOpenShortLinkListener(null)
    }

}
