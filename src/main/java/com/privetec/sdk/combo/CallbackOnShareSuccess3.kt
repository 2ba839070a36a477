/*
 * Builds a coroutine block that notifies the share listener of success, then clears it.
 */
package com.privetec.sdk.combo

import kotlinx.coroutines.CoroutineScope

internal fun callbackOnShareSuccess3(): suspend CoroutineScope.() -> Unit = {
    Callback.shareListener?.onShareSuccess()
    Callback.shareListener = null
}
