/*
 * Supplies the constant tag HttpClient# whenever it is invoked.
 */
package com.privetec.sdk.combo.networking

internal object SignInFallbackTag : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
