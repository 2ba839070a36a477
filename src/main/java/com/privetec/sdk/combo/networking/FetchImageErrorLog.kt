/*
 * Formats a "fetchImage error" message from the exception, when invoked.
 */
package com.privetec.sdk.combo.networking

internal class FetchImageErrorLog(private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "fetchImage error: $e"
    }
}
