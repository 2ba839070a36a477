/*
 * Reports an InitializedError UNINITIALIZED, wrapped in InternalError, to the open-announcements
 * failure callback.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError

internal fun Combo.openAnnouncementsNotInitialized() {
    Callback.onOpenAnnouncementsFail(
        InternalError(InitializedError(InitializedError.ErrorType.UNINITIALIZED))
    )
}
