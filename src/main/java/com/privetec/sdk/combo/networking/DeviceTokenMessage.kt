/*
 * Builds a deferred log message that prefixes the stored token with deviceToken:.
 */
package com.privetec.sdk.combo.networking

internal class DeviceTokenMessage(private val deviceToken: String) : () -> String {
    override fun invoke(): String {
        return "deviceToken:$deviceToken"
    }
}
