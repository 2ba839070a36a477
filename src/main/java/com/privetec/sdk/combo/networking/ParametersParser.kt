/*
 * Returns the parameter map carried by a JSON body. Gson decodes the body into
 * GetParameters.Response, and parse exceptions are logged through printStackTrace.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.GetParameters
import com.privetec.sdk.combo.utils.printStackTrace

internal object ParametersParser : (String) -> Map<String, Any?> {
    override fun invoke(json: String): Map<String, Any?> {
        val response = try {
            Gson().fromJson(
                json,
                object : TypeToken<GetParameters.Response>() {}.type
            ) as GetParameters.Response?
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // There is no empty-map fallback: after a failed parse, response!! throws
        // NullPointerException.
        return response!!.parameters
    }
}
