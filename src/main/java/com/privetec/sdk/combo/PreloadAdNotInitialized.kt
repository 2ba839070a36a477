/*
 * Reports an InitializedError UNINITIALIZED, wrapped in InternalError, to the preload failure
 * callback.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError

internal fun Combo.preloadAdNotInitialized() {
    Callback.onPreloadFail(
        InternalError(InitializedError(InitializedError.ErrorType.UNINITIALIZED))
    )
}
