/*
 * Parses a JSON response string into AuthRealName.Response with Gson, exposed as a function value
 * so it can be passed wherever a (String) -> AuthRealName.Response parser is expected.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.AuthRealName
import com.privetec.sdk.combo.utils.printStackTrace

internal object AuthRealNameResultParser : (String) -> AuthRealName.Response {
    override fun invoke(it: String): AuthRealName.Response {
        val result: AuthRealName.Response? = try {
            val type = object : TypeToken<AuthRealName.Response>() {}.type
            Gson().fromJson(it, type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // A parse exception was passed to printStackTrace and mapped to null above, so at this
        // point it becomes a NullPointerException.
        return result!!
    }
}
