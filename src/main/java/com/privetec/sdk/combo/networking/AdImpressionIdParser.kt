/*
 * Pulls the impression id out of a JSON response body. Gson decodes the body into
 * RequestAdImpression.Response. Any Exception thrown while parsing is logged through
 * printStackTrace and leaves the response null.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.RequestAdImpression
import com.privetec.sdk.combo.utils.printStackTrace

internal object AdImpressionIdParser : (String) -> String {
    override fun invoke(json: String): String {
        val response = try {
            Gson().fromJson(
                json,
                object : TypeToken<RequestAdImpression.Response>() {}.type
            ) as RequestAdImpression.Response?
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // If parsing failed or the id is absent, callers get an empty string rather than null.
        return response?.impressionId ?: ""
    }
}
