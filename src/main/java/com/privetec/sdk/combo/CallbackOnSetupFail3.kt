/*
 * Builds a coroutine block that reports the error to the setup listener, then clears it, so a
 * later success or failure run finds no listener.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import kotlinx.coroutines.CoroutineScope

internal fun callbackOnSetupFail3(internalError: InternalError): suspend CoroutineScope.() -> Unit = {
    Callback.setupListener?.onSetupFail(internalError)
    Callback.setupListener = null
}
