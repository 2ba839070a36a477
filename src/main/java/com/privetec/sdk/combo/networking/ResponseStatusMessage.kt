/*
 * Turns a Retrofit response's success flag, HTTP code and status message into one deferred log
 * line.
 */
package com.privetec.sdk.combo.networking

import okhttp3.ResponseBody
import retrofit2.Response

internal class ResponseStatusMessage(private val response: Response<ResponseBody>) : () -> String {
    override fun invoke(): String {
        // For example, a 404 gives "response isSuccessful: false, http-code: 404, message: Not
        // Found ."
        return "response isSuccessful: ${response.isSuccessful}, " +
                "http-code: ${response.code()}, " +
                "message: ${response.message()} ."

    }
}
