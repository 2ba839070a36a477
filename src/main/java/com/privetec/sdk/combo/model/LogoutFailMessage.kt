/*
 * Wraps one required, non-null internal error; equality is by reference.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

internal class LogoutFailMessage(
    val error: InternalError
)
