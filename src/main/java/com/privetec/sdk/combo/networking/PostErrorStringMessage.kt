/*
 * Formats a deferred message as post-errorString: followed by the stored error text.
 */
package com.privetec.sdk.combo.networking

internal class PostErrorStringMessage(private val errorString: String) : () -> String {
    override fun invoke(): String {
        return "post-errorString: $errorString"
    }
}
