/*
 * Returns the constant "HttpClient#" tag as a string supplier.
 */
package com.privetec.sdk.combo.networking

internal object FetchImageSecondTag : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
