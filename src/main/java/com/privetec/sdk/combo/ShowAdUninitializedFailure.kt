/*
 * Reports an UNINITIALIZED error to Callback.onShowAdFail for show-ad calls made before
 * initialization.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError

/**
 * 未初始化
 */
internal fun showAdUninitializedFailure() {
    Callback.onShowAdFail(
        InternalError(
            InitializedError(InitializedError.ErrorType.UNINITIALIZED)
        )
    )
}
