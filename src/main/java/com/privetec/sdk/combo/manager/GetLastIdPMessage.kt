/*
 * Builds the getLastIdP log text with the given loginType, which prints as null when absent.
 */
package com.privetec.sdk.combo.manager

internal class GetLastIdPMessage(
    private val loginType: String?
) : () -> String {

    override fun invoke(): String {
        return "getLastIdP loginType:${loginType}"
    }
}
