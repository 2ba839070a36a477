/*
 * Deserializes a link-identity JSON body with Gson and returns the LinkIdentity.Response itself,
 * with no further conversion.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.LinkIdentity
import com.privetec.sdk.combo.utils.printStackTrace

internal object LinkIdentityParser : (String) -> LinkIdentity.Response {

    override fun invoke(it: String): LinkIdentity.Response {
        // Malformed JSON or any other Exception is passed to printStackTrace, and response becomes
        // null.
        val response = try {
            Gson().fromJson<LinkIdentity.Response>(
                it,
                object : TypeToken<LinkIdentity.Response>() {}.type
            )
        } catch (ex: JsonParseException) {
            printStackTrace { ex }
            null
        } catch (exception: Exception) {
            printStackTrace { exception }
            null
        }
        // This non-null assertion turns a null response into a NullPointerException thrown to the
        // caller.
        return response!!
    }
}
