/*
 * Returns the fixed "HttpClient#" tag as a string supplier.
 */
package com.privetec.sdk.combo.networking

internal object FetchImageFirstTag : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
