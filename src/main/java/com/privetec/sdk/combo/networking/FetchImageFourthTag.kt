/*
 * Supplies the same "HttpClient#" tag string each time it is invoked.
 */
package com.privetec.sdk.combo.networking

internal object FetchImageFourthTag : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
