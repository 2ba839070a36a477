/*
 * Formats a "fetchImage failed" message holding the Retrofit response's HTTP status code, built
 * only when invoked.
 */
package com.privetec.sdk.combo.networking

import okhttp3.ResponseBody
import retrofit2.Response

internal class FetchImageFailedLog(private val response: Response<ResponseBody>) : () -> String {
    override fun invoke(): String {
        return "fetchImage failed: ${response.code()}"
    }
}
