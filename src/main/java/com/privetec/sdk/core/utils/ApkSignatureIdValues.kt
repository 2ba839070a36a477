/*
 * Parses the channel string read by ChannelReaderUtil as ampersand-separated key=value pairs. It
 * caches the resulting map for the variant and subvariant lookups.
 */
package com.privetec.sdk.core.utils

import android.content.Context

import com.privetec.sdk.combo.utils.LogUtils
import com.tencent.vasdolly.helper.ChannelReaderUtil

internal object ApkSignatureIdValues {
    private const val TAG = "ApkSignatureIdValues# "

    private var metadata: Map<String, String>? = null

    private fun buildMetadata(context: Context): Map<String, String>? {
        val idValueStr = ChannelReaderUtil.getChannel(context)
        LogUtils.info(
            { TAG },
            { "idValueStr: $idValueStr" }
        )
        if (idValueStr.isNullOrEmpty()) return null
        return try {
            // For example, "variant=a&subvariant=b" becomes {variant=a, subvariant=b}. A pair
            // without "=" throws IndexOutOfBoundsException, so the whole map is null. With a
            // duplicate key, the last value wins.
            idValueStr.split("&")
                .map { it.split("=") }
                .associate { it[0] to it[1] }
        } catch (e: Exception) {
            LogUtils.error(
                { TAG },
                { "invalid idValueStr: $idValueStr, reason: $e" }
            )
            null
        }
    }

    private fun getMetadata(context: Context): Map<String, String>? {
        // Only a non-null map is kept, so a missing or invalid channel is reread on every call.
        return metadata ?: buildMetadata(context).also { metadata = it }
    }

    fun getSubvariant(context: Context): String? {
        val metadata = getMetadata(context)
        return metadata?.get("subvariant")
    }

    fun getVariant(context: Context): String? {
        val metadata = getMetadata(context)
        return metadata?.get("variant")
    }
}
