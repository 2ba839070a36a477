/*
 * Throwable that carries a user-facing errorMsg alongside an optional cause, with the text either
 * given directly or derived from the cause.
 */
package com.privetec.sdk.combo.model.error

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

class InternalError : Throwable {

    val errorMsg: String

    constructor(errorMsg: String = "", cause: Throwable? = null) : super(errorMsg, cause) {
        this.errorMsg = errorMsg
    }

    /**
     * With a BaseCause the text comes from its getDescription; any other cause, or a null one,
     * gets the generic system-error string.
     */
    constructor(cause: Throwable? = null) : super(cause) {
        this.errorMsg = when (cause) {
            is BaseCause -> cause.getDescription()
            else -> getStringById(R.string.combo_system_error)
        }
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("errorMsg = ${errorMsg}\n")
        cause?.let {
            stringBuilder.append("cause = \"$cause\"")
        }
        return stringBuilder.toString()
    }
}
