/*
 * Parses a JSON body with Gson into GetParameters.Response and returns that response's parameters
 * map, typed as values that may be null.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.GetParameters
import com.privetec.sdk.combo.utils.printStackTrace

internal object GetParametersParser : (String) -> Map<String, Any?> {

    override fun invoke(it: String): Map<String, Any?> {
        val parameters = try {
            // The anonymous TypeToken subclass passes the full generic type to Gson at runtime.
            Gson().fromJson<GetParameters.Response>(
                it,
                object : TypeToken<GetParameters.Response>() {}.type
            )
        } catch (ex: JsonParseException) {
            printStackTrace { ex }
            null
        } catch (exception: Exception) {
            printStackTrace { exception }
            null
        }
        // Either catch logs the exception and leaves parameters null, so this assertion then
        // throws NullPointerException.
        return parameters!!.parameters
    }

}
