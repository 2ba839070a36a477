/*
 * Turns a JSON response body into the ad token it carries, returning an empty string instead of
 * throwing when parsing fails.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.VerifyAdImpression
import com.privetec.sdk.combo.utils.printStackTrace
import java.lang.reflect.Type

internal object VerifyAdImpressionTokenReader : (String) -> String {

    override fun invoke(json: String): String {
        val response = try {
            val resp: Type =
                object : TypeToken<VerifyAdImpression.Response>() {}.type
            Gson().fromJson<VerifyAdImpression.Response>(json, resp)
        } catch (e: JsonParseException){
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // A failed parse, or Gson returning null for empty input, yields an empty string rather
        // than null.
        return response?.adToken ?: ""
    }
}
