/*
 * Lists the error strings handled from the server; code returns the same value as error.
 */
package com.privetec.sdk.seayooaccount.support

enum class ServerErrors(val error: String) {
    INVALID_TICKET("invalid_ticket"),
    INVALID_TOKEN("invalid_token"),
    SERVICE_UNAVAILABLE("service_unavailable");

    val code: String
        get() = error
}
