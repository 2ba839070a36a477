/*
 * Tells the registered short-link listener the open succeeded, then sets that listener to null;
 * the scope argument goes unused.
 */
package com.privetec.sdk.combo

import kotlinx.coroutines.CoroutineScope

internal class OpenShortLinkSuccessDispatch() : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Callback.openShortLinkListener?.onOpenShortLink()
        Callback.setOpenShortLinkListener(null)
    }
}
