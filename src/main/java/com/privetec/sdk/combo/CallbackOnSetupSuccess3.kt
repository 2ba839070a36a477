/*
 * Builds a coroutine block that forwards distro, game id, SDK version and the property map to the
 * setup listener, then clears it, so whichever setup outcome runs first is the only one delivered.
 */
package com.privetec.sdk.combo

import kotlinx.coroutines.CoroutineScope

internal fun callbackOnSetupSuccess3(
    distro: String,
    gameId: String,
    sdkVersion: String,
    thinkingDataSuperProperties:Map<String,Any>
): suspend CoroutineScope.() -> Unit = {
    Callback.setupListener?.onSetupSuccess(distro, gameId, sdkVersion, thinkingDataSuperProperties)
    Callback.setupListener = null
}
