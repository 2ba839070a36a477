/*
 * Invoking this tag supplier always returns the string HttpClient#.
 */
package com.privetec.sdk.combo.networking

internal object ProcessResponseTag : () -> String {

    override fun invoke(): String {
        return "HttpClient#"
    }
}
