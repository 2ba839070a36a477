/*
 * Reports a logout failure to the callback, always with an internal error whose cause is the
 * uninitialised state.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError

internal fun logoutFailAction() {
    val error = InternalError(
        InitializedError(
            InitializedError.ErrorType.UNINITIALIZED
        )
    )
    Callback.onLogoutFail(error)
}
