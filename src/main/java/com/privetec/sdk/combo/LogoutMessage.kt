/*
 * Builds, when invoked, a logout text that contains the given comboId as it stands.
 */
package com.privetec.sdk.combo

internal class LogoutMessage(private val comboId: String) : () -> String {

    override fun invoke(): String {
        return "onLogout comboId = $comboId"
    }
}
