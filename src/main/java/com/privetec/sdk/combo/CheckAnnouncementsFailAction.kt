/*
 * Reports an announcements-check failure to the callback, always with an internal error whose
 * cause is the uninitialised state.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError

internal fun checkAnnouncementsFailAction() {
    val error = InternalError(
        InitializedError(
            InitializedError.ErrorType.UNINITIALIZED
        )
    )
    Callback.onCheckAnnouncementsFail(error)
}
