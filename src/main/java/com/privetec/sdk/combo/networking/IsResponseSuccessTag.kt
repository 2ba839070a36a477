/*
 * Returns the constant log tag HttpClient# each time it is invoked.
 */
package com.privetec.sdk.combo.networking

internal object IsResponseSuccessTag : () -> String {

    override fun invoke(): String {
        return "HttpClient#"
    }
}
