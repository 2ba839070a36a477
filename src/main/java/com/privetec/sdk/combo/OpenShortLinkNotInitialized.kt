/*
 * Reports an InitializedError UNINITIALIZED, wrapped in InternalError, to the short-link failure
 * callback.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError

internal fun Combo.openShortLinkNotInitialized() {
    Callback.onOpenShortLinkFail(
        InternalError(InitializedError(InitializedError.ErrorType.UNINITIALIZED))
    )
}
