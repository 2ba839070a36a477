/*
 * Decodes a goto-link JSON body with Gson into GetGotoLink.Response, then turns it into a GotoLink
 * through ComboClient.convertToGotoLink.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.gamer.GotoLink
import com.privetec.sdk.combo.networking.model.GetGotoLink
import com.privetec.sdk.combo.utils.printStackTrace

internal object GotoLinkParser : (String) -> GotoLink {

    override fun invoke(response: String): GotoLink {
        // A JsonParseException or any other Exception is handed to printStackTrace, and the try
        // expression yields null.
        val gotoLinkResponse = try {
            Gson().fromJson<GetGotoLink.Response>(
                response,
                object : TypeToken<GetGotoLink.Response>() {}.type
            )
        } catch (ex: JsonParseException) {
            printStackTrace { ex }
            null
        } catch (exception: Exception) {
            printStackTrace { exception }
            null
        }
        // When that null reaches !!, a NullPointerException is thrown before the conversion runs.
        return ComboClient.convertToGotoLink(gotoLinkResponse!!)
    }

}
