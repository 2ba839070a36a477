/*
 * Builds a coroutine block that passes the error to the ad listener; unlike the setup, share and
 * redeem blocks, it keeps the listener.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import kotlinx.coroutines.CoroutineScope

internal fun callbackOnShowAdFail3(error: InternalError): suspend CoroutineScope.() -> Unit = {
    Callback.showAdListener?.onShowAdFail(error)
}
