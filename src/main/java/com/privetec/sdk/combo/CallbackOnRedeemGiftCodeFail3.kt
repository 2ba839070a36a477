/*
 * Builds a coroutine block that passes the error to the redeem listener, then sets that listener
 * to null so no later result reaches it.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import kotlinx.coroutines.CoroutineScope

internal fun callbackOnRedeemGiftCodeFail3(error: InternalError): suspend CoroutineScope.() -> Unit = {
    Callback.redeemGiftCodeListener?.redeemGiftCodeFail(error)
    Callback.redeemGiftCodeListener = null
}
