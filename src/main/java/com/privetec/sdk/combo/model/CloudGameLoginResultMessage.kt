/*
 * Wraps a nullable internal error, so a message may carry no error.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

internal class CloudGameLoginResultMessage(
    val error: InternalError?
)
