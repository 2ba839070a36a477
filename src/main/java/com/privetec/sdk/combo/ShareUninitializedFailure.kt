/*
 * Reports a share failure of type UNINITIALIZED through Callback.onShareFail.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError

fun shareUninitializedFailure() {
    Callback.onShareFail(
        InternalError(
            InitializedError(InitializedError.ErrorType.UNINITIALIZED)
        )
    )
}
