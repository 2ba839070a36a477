/*
 * Server-reported failure holding request and response details; the description prefers the
 * server's errorMsg and only falls back to a generic string.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

data class ServerError(
    val url: String = "",
    val statusCode: Int,
    val error: String = "",
    val errorMsg: String = "",
    val traceId: String = "",
    override var cause: Throwable? = null
) : BaseCause() {
    override fun getDescription(): String {
        // Only an empty errorMsg uses the resource; a blank one such as a single space is shown as
        // is.
        return if (errorMsg.isEmpty()) {
            getStringById(R.string.combo_server_error)
        } else errorMsg
    }

    override fun toString(): String {
        return "ServerError" +
                "\nurl = '$url'" +
                "\nstatusCode = $statusCode" +
                "\nerror = '$error'" +
                "\nerrorMsg = '$errorMsg'" +
                "\ntraceId = '$traceId'" +
                "\ncause = ${cause}"
    }

}
