/*
 * Parses a download-URL JSON response with Gson and returns only its downloadUrl field, as a
 * (String) -> String function value.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.DownloadUrl
import com.privetec.sdk.combo.utils.printStackTrace

internal object DownloadUrlResultParser : (String) -> String {
    override fun invoke(it: String): String {
        val result: DownloadUrl.Response? = try {
            val type = object : TypeToken<DownloadUrl.Response>() {}.type
            Gson().fromJson(it, type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // The safe call means a failed parse and a missing downloadUrl both yield an empty string.
        // Unlike the ticket parsers, this never throws.
        return result?.downloadUrl ?: ""
    }
}
