/*
 * Routes a short-link result: null means success, and a non-null error goes to the failure
 * callback.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal object ShortLinkCallback : (InternalError?) -> Unit {
    override fun invoke(e: InternalError?) {
        e?.let { Callback.onOpenShortLinkFail(it) } ?: Callback.onOpenShortLinkSuccess()
    }
}
