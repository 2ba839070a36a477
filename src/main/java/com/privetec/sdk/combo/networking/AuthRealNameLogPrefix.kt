/*
 * Returns the fixed "HttpClient#" prefix as a string supplier.
 */
package com.privetec.sdk.combo.networking

internal object AuthRealNameLogPrefix : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
