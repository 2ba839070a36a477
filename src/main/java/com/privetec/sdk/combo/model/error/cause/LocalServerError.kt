/*
 * Cause carrying a caller-supplied message that is returned verbatim as the description, so the
 * empty default gives empty text.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.combo.model.error.cause.base.BaseCause

class LocalServerError(val errorMsg: String = "", override val cause: Throwable? = null) :
    BaseCause() {
    override fun getDescription(): String {
        return errorMsg
    }

    override fun toString(): String {
        return "LocalServerError" +
                "\ntype = ${cause?.javaClass?.simpleName}" +
                "\nerrorMsg = $errorMsg" +
                "\ncause = ${cause}"
    }
}
