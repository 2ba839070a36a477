/*
 * Gives the fixed tag HttpClient#, the same text as the other tag objects.
 */
package com.privetec.sdk.combo.networking

internal object LinkIdentityTag : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }

}
