/*
 * Converts a short-link config JSON body into a ShortLinkConfig. Gson decodes the body into
 * GetShortLinkConfig.Response, and parse exceptions are logged via printStackTrace. The decoded
 * response is then handed to ComboClient.convertToShortLinkConfig.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.gamer.ShortLinkConfig
import com.privetec.sdk.combo.networking.model.GetShortLinkConfig
import com.privetec.sdk.combo.utils.printStackTrace

internal object GamerLinkConfigParser : (String) -> ShortLinkConfig {
    override fun invoke(json: String): ShortLinkConfig {
        val response = try {
            Gson().fromJson(
                json,
                object : TypeToken<GetShortLinkConfig.Response>() {}.type
            ) as GetShortLinkConfig.Response?
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // When parsing failed, the caught exception was only logged. response!! then throws
        // NullPointerException, so the caller sees that exception instead of a default config.
        return ComboClient.convertToShortLinkConfig(response!!)
    }
}
