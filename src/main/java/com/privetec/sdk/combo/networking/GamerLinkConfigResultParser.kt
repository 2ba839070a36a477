/*
 * Parses a JSON body as GetShortLinkConfig.Response with Gson. ComboClient then converts it into
 * the ShortLinkConfig model, and the whole step is exposed as a (String) -> ShortLinkConfig
 * function.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.gamer.ShortLinkConfig
import com.privetec.sdk.combo.networking.model.GetShortLinkConfig
import com.privetec.sdk.combo.utils.printStackTrace

internal object GamerLinkConfigResultParser : (String) -> ShortLinkConfig {
    override fun invoke(it: String): ShortLinkConfig {
        val result: GetShortLinkConfig.Response? = try {
            val type = object : TypeToken<GetShortLinkConfig.Response>() {}.type
            Gson().fromJson(it, type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // A failed parse left null, and !! throws a NullPointerException before
        // convertToShortLinkConfig is reached.
        return ComboClient.convertToShortLinkConfig(result!!)
    }
}
