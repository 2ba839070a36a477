/*
 * Immutable holder of one required, non-null internal error.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

internal class LoginCancelMessage(
    val error: InternalError
)
