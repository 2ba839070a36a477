/*
 * Builds the logout log text with the given last IdP, which may be null.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.IdP

internal class LogoutLastIdPMessage(private val lastIdP: IdP?) : () -> String {

    override fun invoke(): String {
        return "lastIdP = $lastIdP"
    }
}
