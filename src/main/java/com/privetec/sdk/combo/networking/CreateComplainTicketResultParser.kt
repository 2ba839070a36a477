/*
 * Parses a create-complain-ticket JSON response with Gson and returns just its ticket string, as a
 * (String) -> String function value.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.CreateComplainTicket
import com.privetec.sdk.combo.utils.printStackTrace

internal object CreateComplainTicketResultParser : (String) -> String {
    override fun invoke(it: String): String {
        val result: CreateComplainTicket.Response? = try {
            val type = object : TypeToken<CreateComplainTicket.Response>() {}.type
            Gson().fromJson(it, type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // A parse failure reaches !! as null and throws a NullPointerException. A parsed response
        // whose ticket is null yields an empty string instead.
        return result!!.ticket ?: ""
    }
}
