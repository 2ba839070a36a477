/*
 * Represents an SDK failure as a throwable with an error code, a message, and optional details and
 * cause, flattened to one line by toString. The extension functions classify it by checking
 * whether its direct cause is a ServerError.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.R
import com.privetec.sdk.core.utils.getStringById

class InternalError(
    val error: String,
    val errorMsg: String = "",
    private val details: String? = null,
    override var cause: Throwable? = null
) : Throwable() {
    val description: String
        get() = this.toString()

    /**
     * With only error "X" and message "m" set, this yields "error = X,message = m,".
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("error = $error,")
        builder.append("message = $errorMsg,")
        if (details != null) {
            builder.append("details = $details,")
        }
        if (cause != null) {
            builder.append("cause = \"$cause\" ")
        }
        return builder.toString()
    }
}

/**
 * The formatted resource text becomes the message, so the default text of INVALID_ARGUMENTS is not
 * looked up.
 */
fun convertArgumentsError(argument: String): InternalError {
    val error =
        String.format(getStringById(R.string.combosdk_error_invalid_arguments), argument)
    return InternalErrorType.INVALID_ARGUMENTS.convertError(error)
}

fun InternalError.isRequestAdImpressionError(): Boolean {
    val serverError = cause as? ServerError ?: return false
    return serverError.isRequestAdImpressionError()
}

fun InternalError.isSignInError(): Boolean {
    val serverError = cause as? ServerError ?: return false
    return serverError.isSignInError()
}
