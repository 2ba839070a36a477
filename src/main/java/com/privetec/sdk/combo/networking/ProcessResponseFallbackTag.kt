/*
 * A tag supplier whose invoke always returns the string HttpClient#.
 */
package com.privetec.sdk.combo.networking

internal object ProcessResponseFallbackTag : () -> String {

    override fun invoke(): String {
        return "HttpClient#"
    }
}
