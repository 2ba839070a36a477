/*
 * Builds a coroutine block that hands the error to the share listener, then nulls that listener so
 * it receives one outcome.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import kotlinx.coroutines.CoroutineScope

internal fun callbackOnShareFail3(error: InternalError): suspend CoroutineScope.() -> Unit = {
    Callback.shareListener?.onShareFail(error)
    Callback.shareListener = null
}
