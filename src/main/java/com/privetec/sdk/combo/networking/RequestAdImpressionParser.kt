/*
 * Extracts the impression id from an ad-impression JSON response parsed with Gson, and returns a
 * String in every case.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.RequestAdImpression
import com.privetec.sdk.combo.utils.printStackTrace

internal object RequestAdImpressionParser : (String) -> String {

    override fun invoke(it: String): String {
        // Failures are logged and give null, which is handled below without an exception.
        val requestAdImpressionResponse = try {
            Gson().fromJson<RequestAdImpression.Response?>(
                it,
                object : TypeToken<RequestAdImpression.Response>() {}.type
            )
        } catch (ex: JsonParseException) {
            printStackTrace { ex }
            null
        } catch (exception: Exception) {
            printStackTrace { exception }
            null
        }

        // The result is an empty string if parsing gave null or impressionId is null. For example,
        // the body {} yields "".
        return requestAdImpressionResponse?.impressionId ?: ""
    }

}
