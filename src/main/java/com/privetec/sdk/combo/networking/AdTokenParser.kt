/*
 * Extracts the ad token from a JSON body as a String-to-String function. Gson maps the body onto
 * VerifyAdImpression.Response. A JsonParseException, or any other Exception, is logged via
 * printStackTrace and becomes a null response instead of propagating.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.VerifyAdImpression
import com.privetec.sdk.combo.utils.printStackTrace

internal object AdTokenParser : (String) -> String {
    override fun invoke(json: String): String {
        val response = try {
            // The TypeToken gives Gson the full target type, and the nullable cast lets a null
            // decode result pass through.
            Gson().fromJson(
                json,
                object : TypeToken<VerifyAdImpression.Response>() {}.type
            ) as VerifyAdImpression.Response?
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // A failed parse, like a parsed response with no adToken, yields an empty string.
        return response?.adToken ?: ""
    }
}
