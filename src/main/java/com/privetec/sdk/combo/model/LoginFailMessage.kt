/*
 * Wraps one required internal error; a plain class without value equality.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

internal class LoginFailMessage(
    val error: InternalError
)
