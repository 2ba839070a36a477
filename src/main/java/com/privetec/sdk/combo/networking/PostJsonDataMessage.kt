/*
 * Formats a deferred message as post-jsonData: followed by the stored JSON text.
 */
package com.privetec.sdk.combo.networking

internal class PostJsonDataMessage(private val jsonData: String) : () -> String {
    override fun invoke(): String {
        return "post-jsonData: $jsonData"
    }
}
