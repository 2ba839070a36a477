/*
 * Formats a "fetchImage network disconnected" message from the UnknownHostException, only when
 * invoked.
 */
package com.privetec.sdk.combo.networking

import java.net.UnknownHostException

internal class FetchImageDisconnectedLog(private val e: UnknownHostException) : () -> String {
    override fun invoke(): String {
        return "fetchImage network disconnected: $e"
    }
}
