package com.privetec.sdk.seayooaccount.support

/**
 * For example, "net_error" looks up "privetec_account_client_error_net_error".
 */
internal fun String.errorMessage(): String = getErrorString("privetec_account_client_error")

internal fun String.serverErrorMessage(): String = getErrorString("privetec_account_server_error")

/**
 * "privetec_account_server_error_<error>", or the code itself when no such string exists.
 */
internal val ServerErrors.msg: String
    get() = error.serverErrorMessage()
