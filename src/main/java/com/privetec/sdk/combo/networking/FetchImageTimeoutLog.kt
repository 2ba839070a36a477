/*
 * Formats a "fetchImage timeout" message from the InterruptedIOException, built only when invoked.
 */
package com.privetec.sdk.combo.networking

import java.io.InterruptedIOException

internal class FetchImageTimeoutLog(private val e: InterruptedIOException) : () -> String {
    override fun invoke(): String {
        return "fetchImage timeout: $e"
    }
}
