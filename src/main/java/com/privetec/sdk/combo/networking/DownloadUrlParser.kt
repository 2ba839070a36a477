/*
 * Reads the download URL out of a JSON response body. Gson fills DownloadUrl.Response. A
 * JsonParseException or any other Exception is logged through printStackTrace and gives a null
 * response.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.DownloadUrl
import com.privetec.sdk.combo.utils.printStackTrace

internal object DownloadUrlParser : (String) -> String {
    override fun invoke(json: String): String {
        val response = try {
            Gson().fromJson(
                json,
                object : TypeToken<DownloadUrl.Response>() {}.type
            ) as DownloadUrl.Response?
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // A failed parse and a missing field both end as an empty string, never null.
        return response?.downloadUrl ?: ""
    }
}
