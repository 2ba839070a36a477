/*
 * Parses a JSON response string into ActivatePayer.Response with Gson, exposed as a function value
 * so it can be passed wherever a (String) -> ActivatePayer.Response parser is expected.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.ActivatePayer
import com.privetec.sdk.combo.utils.printStackTrace

internal object ActivatePayerResultParser : (String) -> ActivatePayer.Response {
    override fun invoke(it: String): ActivatePayer.Response {
        val result: ActivatePayer.Response? = try {
            val type = object : TypeToken<ActivatePayer.Response>() {}.type
            Gson().fromJson(it, type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // Any exception while parsing was handed to printStackTrace and turned into null above, so
        // here it surfaces as a NullPointerException for the caller.
        return result!!
    }
}
