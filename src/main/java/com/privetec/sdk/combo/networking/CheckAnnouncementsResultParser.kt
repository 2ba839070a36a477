/*
 * Parses the JSON body as CheckAnnouncements.Response with Gson and narrows it to a
 * CheckAnnouncementsResult. The result carries only the newAnnouncementsAvailable flag.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.anns.CheckAnnouncementsResult
import com.privetec.sdk.combo.networking.model.CheckAnnouncements
import com.privetec.sdk.combo.utils.printStackTrace

internal object CheckAnnouncementsResultParser : (String) -> CheckAnnouncementsResult {
    override fun invoke(it: String): CheckAnnouncementsResult {
        val result: CheckAnnouncements.Response? = try {
            // The anonymous TypeToken subclass keeps the full generic type at runtime so Gson
            // knows the target class.
            val type = object : TypeToken<CheckAnnouncements.Response>() {}.type
            Gson().fromJson(it, type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // A failed parse left null here, and !! throws a NullPointerException before the flag is
        // read.
        val response = result!!
        return CheckAnnouncementsResult(response.newAnnouncementsAvailable)
    }
}
