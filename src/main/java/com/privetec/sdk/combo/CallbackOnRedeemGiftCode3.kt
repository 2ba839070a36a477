/*
 * Builds a coroutine block that notifies the redeem listener, then clears it so it hears one
 * result.
 */
package com.privetec.sdk.combo

import kotlinx.coroutines.CoroutineScope

internal fun callbackOnRedeemGiftCode3(): suspend CoroutineScope.() -> Unit = {
    Callback.redeemGiftCodeListener?.redeemGiftCode()
    Callback.redeemGiftCodeListener = null
}
