/*
 * Reads an IdentityExists.Response from JSON with Gson and returns its exists flag as the answer.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.IdentityExists
import com.privetec.sdk.combo.utils.printStackTrace

internal object IdentityExistsParser : (String) -> Boolean {

    override fun invoke(it: String): Boolean {
        val identifyExistsResponse = try {
            Gson().fromJson<IdentityExists.Response?>(
                it,
                object : TypeToken<IdentityExists.Response>() {}.type
            )
        } catch (ex: JsonParseException) {
            printStackTrace { ex }
            null
        } catch (exception: Exception) {
            printStackTrace { exception }
            null
        }
        // Gson returns null for empty input, and each catch also yields null, so in those cases
        // this assertion throws NullPointerException.
        return identifyExistsResponse!!.exists
    }

}
