/*
 * Wraps SharedPreferences with typed get and put helpers keyed by file name, defaulting to one
 * SDK-wide file. Most calls go through getPreferences. It keeps the default file in a field after
 * the first successful open and opens other files fresh on each call. If no file can be obtained,
 * most reads fall back to the caller's default and writes do nothing. Most writes use apply, while
 * the Sync variants commit and log the result. getMap and putMap skip getPreferences and use only
 * the Context passed to them.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.SDK_NAME
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace

/**
 * "pref_", SDK_NAME and "_sdk_default" joined; this is the only name getPreferences caches.
 */
val SDK_DEFAULT_SP_ILE_NAME = "pref_" + SDK_NAME + "_" + "sdk_default"

object SharePreferenceUtils {

    private const val TAG = "SharePreferenceUtils#"
    /**
     * Set once the default file opens and never reset, so later calls for that file ignore any
     * Context passed in.
     */
    private var cachedPreferences: SharedPreferences? = null

    private fun getPreferences(
        xmlFileName: String,
        context: Context? = null
    ): SharedPreferences? {
        // The cache answers only for the default name; other names go to getSharedPreferences
        // again.
        if (cachedPreferences != null && xmlFileName == SDK_DEFAULT_SP_ILE_NAME) {
            LogUtils.debug({ TAG }, { "return preference" })
            return cachedPreferences
        }
        try {
            // With no Context the provider's context is used; if that is null, the exception it
            // causes is caught below.
            val realContext = context ?: ApplicationContextProvider.autoContext!!
            val preferences = realContext.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE)
            // Only the default file is cached
            if (xmlFileName != SDK_DEFAULT_SP_ILE_NAME) return preferences
            cachedPreferences = preferences
        } catch (e: Throwable) {
            printStackTrace { e }
        }
        // For the default file this is the instance just cached, or null if opening failed; other
        // files reach here only on failure and get null.
        return if (xmlFileName == SDK_DEFAULT_SP_ILE_NAME) cachedPreferences else null
    }

    fun clear(xmlFileName: String, context: Context? = null) {
        getPreferences(xmlFileName, context)?.edit()?.run {
            clear()
            // apply changes memory at once and writes to disk in the background, so later reads
            // already see the clear.
            apply()
        }
    }

    fun contains(key: String, xmlFileName: String, context: Context? = null) =
        getPreferences(xmlFileName, context)?.contains(key) == true

    fun getAll(xmlFileName: String, context: Context? = null) =
        getPreferences(xmlFileName, context)?.all

    /**
     * Reified T keeps the full generic type, so a TypeToken of List<String> survives at run time
     * and Gson builds the right element type.
     */
    inline fun <reified T> getObject(
        key: String,
        defaultValue: String,
        xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ): T? {
        // When the key is absent, defaultValue itself is parsed; an empty string makes Gson return
        // null.
        val jsonString = getString(
            key, defaultValue, xmlFileName = xmlFileName
        )
        return try {
            val gson = Gson()
            gson.fromJson(jsonString, object : TypeToken<T>() {}.type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
    }

    fun getBoolean(
        key: String, defValue: Boolean, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ): Boolean {
        // The elvis covers a file that could not be opened; a missing key is already handled by
        // getBoolean's own default.
        return getPreferences(xmlFileName, context)?.getBoolean(key, defValue) ?: return defValue
    }

    fun getBoolean(
        key: String, defValue: Boolean, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ): Boolean {
        // Passing the file name third reaches this overload, since a String cannot be a Context;
        // the other no-context overloads follow the same pattern.
        return getBoolean(key, defValue, null, xmlFileName)
    }

    fun getFloat(
        key: String, defValue: Float, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ): Float {
        return getPreferences(xmlFileName, context)?.getFloat(key, defValue) ?: return defValue
    }

    fun getFloat(
        key: String, defValue: Float, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ): Float {
        return getFloat(key, defValue, null, xmlFileName)
    }

    fun getInt(
        key: String, defValue: Int, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ): Int {
        return getPreferences(xmlFileName, context)?.getInt(key, defValue) ?: return defValue
    }

    fun getInt(
        key: String, defValue: Int, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ): Int {
        return getInt(key, defValue, null, xmlFileName)
    }

    fun getLong(
        key: String, defValue: Long, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ):
            Long {
        return getPreferences(xmlFileName, context)?.getLong(key, defValue) ?: return defValue
    }

    fun getLong(
        key: String, defValue: Long, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ):
            Long {
        return getLong(key, defValue, null, xmlFileName)
    }

    fun getMap(
        key: String, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ): Map<String, Any>? {
        // Uses only the given Context: with none, nothing is read and the empty string is parsed,
        // for which Gson returns null.
        val sp = context?.getSharedPreferences(
            xmlFileName, Context.MODE_PRIVATE
        )
        val type = object : TypeToken<Map<String, Any>>() {}.type
        // A plain Gson reads JSON numbers into Any as Double, so a stored 3 comes back as 3.0.
        return Gson().fromJson(sp?.getString(key, "") ?: "", type)
    }

    fun getString(
        key: String, defaultValue: String, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ): String {
        // The elvis gives defaultValue when no file could be opened.
        return getPreferences(xmlFileName, context)?.getString(key, defaultValue) ?: defaultValue
    }

    fun getString(
        key: String, defaultValue: String, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ): String {
        return getString(key, defaultValue, null, xmlFileName)
    }

    fun getStringSet(
        key: String, value: Set<String>, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ):
            Set<String>? {
        // When no file can be opened this returns null, not the given set.
        return getPreferences(xmlFileName, context)?.getStringSet(key, value)
    }

    fun getStringSet(
        key: String, value: Set<String>, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ):
            Set<String>? {
        return getStringSet(key, value, null, xmlFileName)
    }

    fun putBoolean(
        key: String, value: Boolean, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        getPreferences(xmlFileName, context)?.edit()?.run {
            putBoolean(key, value)
            apply()
        }
    }

    fun putBoolean(
        key: String, value: Boolean, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        putBoolean(key, value, null, xmlFileName)
    }

    fun putBooleanSync(
        key: String, value: Boolean, context: Context? = null,
        xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        getPreferences(xmlFileName, context)?.edit()?.run {
            putBoolean(key, value)
            // commit writes to disk on the calling thread and returns whether it succeeded; the
            // result is only logged.
            val result = commit()
            LogUtils.info(TAG, "putBooleanSync key = $key value = $value result = $result")
        }
    }

    fun putFloat(
        key: String, value: Float, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        getPreferences(xmlFileName, context)?.edit()?.run {
            putFloat(key, value)
            apply()
        }
    }

    fun putFloat(
        key: String, value: Float, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        putFloat(key, value, null, xmlFileName)
    }

    fun putInt(
        key: String, value: Int, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        getPreferences(xmlFileName, context)?.edit()?.run {
            putInt(key, value)
            apply()
        }
    }

    fun putInt(
        key: String, value: Int, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        putInt(key, value, null, xmlFileName)
    }

    fun putLong(
        key: String, value: Long, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        getPreferences(xmlFileName, context)?.edit()?.run {
            putLong(key, value)
            apply()
        }
    }

    fun putLong(
        key: String, value: Long, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        putLong(key, value, null, xmlFileName)
    }

    fun putMap(
        key: String, map: Map<String, Any>, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        val sp = context?.getSharedPreferences(
            xmlFileName, Context.MODE_PRIVATE
        )
        val json = Gson().toJson(map)
        // With no Context nothing is written and no error is raised.
        sp?.edit()?.putString(key, json)?.apply()
    }

    fun putObject(
        key: String, obj: Any, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        // getObject with the same key and file parses this string back with Gson.
        putString(key, obj.toJson(), xmlFileName)
    }

    fun putString(
        key: String, value: String, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        getPreferences(xmlFileName, context)?.edit()?.run {
            putString(key, value)
            apply()
        }
    }

    fun putString(
        key: String, value: String, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        putString(key, value, null, xmlFileName)
    }

    fun putStringSet(
        key: String, value: Set<String>, context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        getPreferences(xmlFileName, context)?.edit()?.run {
            putStringSet(key, value)
            apply()
        }
    }

    fun putStringSet(
        key: String, value: Set<String>, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        putStringSet(key, value, null, xmlFileName)
    }

    fun putStringSync(
        key: String, value: String, context: Context? = null,
        xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME
    ) {
        getPreferences(xmlFileName, context)?.edit()?.run {
            putString(key, value)
            val result = commit()
            LogUtils.info(TAG, "putStringSync key = $key value = $value result = $result")
        }
    }

    fun puts(
        context: Context? = null, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME, vararg args: Pair<String, Any>
    ) {
        // All pairs share one editor and one apply, so they land together; a later pair with the
        // same key replaces an earlier one.
        getPreferences(xmlFileName, context)?.edit()?.run {
            args.forEach {
                // Values of other types are skipped silently; a Kotlin literal such as 1.5 is a
                // Double and is not stored.
                when (val value = it.second) {
                    is Int -> putInt(it.first, value)
                    is Long -> putLong(it.first, value)
                    is Float -> putFloat(it.first, value)
                    is String -> putString(it.first, value)
                    is Boolean -> putBoolean(it.first, value)
                }
            }
            apply()
        }
    }

    fun puts(
        xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME, vararg args: Pair<String, Any>
    ) {
        // The spread operator passes the pairs on as separate vararg elements.
        puts(null, xmlFileName, *args)
    }

    /**
     * Here xmlFileName comes before context, the reverse of the other methods.
     */
    fun remove(
        key: String, xmlFileName: String = SDK_DEFAULT_SP_ILE_NAME, context: Context? = null
    ) {
        getPreferences(xmlFileName, context)?.edit()?.run {
            remove(key)
            apply()
        }
    }
}
