/*
 * Parses a create-gift-code-ticket JSON response with Gson and returns just its ticket string, as
 * a (String) -> String function value.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.CreateGiftCodeTicket
import com.privetec.sdk.combo.utils.printStackTrace

internal object CreateGiftCodeTicketResultParser : (String) -> String {
    override fun invoke(it: String): String {
        val result: CreateGiftCodeTicket.Response? = try {
            val type = object : TypeToken<CreateGiftCodeTicket.Response>() {}.type
            Gson().fromJson(it, type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // A parse failure reaches !! as null and throws a NullPointerException. A parsed response
        // with a null ticket gives an empty string.
        return result!!.ticket ?: ""
    }
}
