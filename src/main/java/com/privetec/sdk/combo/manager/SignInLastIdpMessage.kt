/*
 * Lazily builds the debug message reporting lastIdp, formatted only when called.
 */
package com.privetec.sdk.combo.manager

internal class SignInLastIdpMessage(private val lastIdp: String?) : Function0<String> by {
    " signIn setLastIdp = $lastIdp"
}
