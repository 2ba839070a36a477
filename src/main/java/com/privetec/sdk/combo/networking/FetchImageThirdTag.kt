/*
 * Supplies the constant "HttpClient#" tag string as a function value.
 */
package com.privetec.sdk.combo.networking

internal object FetchImageThirdTag : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
