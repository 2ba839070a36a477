/*
 * Builds a signIn log message from the RequestBody's toString() result, placed after a
 * requestJson: label.
 */
package com.privetec.sdk.combo.networking

import okhttp3.RequestBody

internal class SignInRequestMessage(private val requestJson: RequestBody) : () -> String {
    override fun invoke(): String {
        return "signIn requestJson:$requestJson"
    }
}
