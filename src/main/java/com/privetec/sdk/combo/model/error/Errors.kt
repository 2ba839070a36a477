/*
 * Builds InternalError instances, choosing the constructor by whether a message string is passed.
 */
package com.privetec.sdk.combo.model.error

object Errors {
    fun create(cause: Throwable? = null): InternalError {
        return InternalError(cause)
    }

    fun create(message: String, cause: Throwable? = null): InternalError {
        return InternalError(message, cause)
    }
}
