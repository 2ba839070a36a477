/*
 * Returns the constant tag HttpClient# on each call to invoke.
 */
package com.privetec.sdk.combo.networking

internal object SignInTag : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
