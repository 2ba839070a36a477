/*
 * Stores app settings as key-value pairs in a Preferences DataStore file, with suspend getters and
 * setters for booleans, ints, strings and maps. init must run with the Application before any
 * other call, because every read and write goes through that application's dataStore. Maps are
 * saved as Gson JSON strings and parsed back on read.
 */
package com.privetec.sdk.core.utils

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object DataStoreUtil {
    /**
     * Set only by init; any get or put before then throws because this lateinit property is still
     * unassigned.
     */
    private lateinit var application: Application;
    private val gson = Gson()

    private val Application.dataStore: DataStore<Preferences> by preferencesDataStore(name = "combo-sdk-app")

    private fun parseJsonToMap(json: String): Map<String, Any> {
        // The TypeToken keeps the generic Map type at runtime so Gson builds a map; by Gson's
        // default, numbers come back as Double, so a stored 5 reads back as 5.0.
        val type: Type = object : TypeToken<Map<String, Any>>() {}.type
        return gson.fromJson(json, type)
    }

    suspend fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // Takes only the first snapshot of the data flow, so the call returns the current value
        // once instead of watching for changes; a missing key yields defaultValue.
        return application.dataStore.data.map { preferences ->
            preferences[booleanPreferencesKey(key)] ?: defaultValue
        }.first()
    }
    suspend fun getInt(key: String, defaultValue: Int): Int {
        return application.dataStore.data.map { preferences ->
            preferences[intPreferencesKey(key)] ?: defaultValue
        }.first()
    }

    // Maps are stored as JSON strings
    suspend fun getMap(key: String): Map<String, Any>? {
        // Returns null when nothing is stored under the key, not an empty map.
        return application.dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(key)]?.let { parseJsonToMap(it) }
        }.first()
    }
    suspend fun getString(key: String, defaultValue: String): String {
        return application.dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(key)] ?: defaultValue
        }.first()
    }

    fun init(app: Application) {
        application = app;
    }
    suspend fun putBoolean(key: String, value: Boolean) {
        application.dataStore.edit { preferences ->
            preferences[booleanPreferencesKey(key)] = value
        }
    }
    suspend fun putInt(key: String, value: Int) {
        application.dataStore.edit { preferences ->
            preferences[intPreferencesKey(key)] = value
        }
    }
    suspend fun putMap(key: String, value: Map<String, Any?>) {
        // Gson's default settings skip null values, so entries whose value is null are not present
        // when the map is read back with getMap.
        val json = gson.toJson(value)
        application.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(key)] = json
        }
    }
    suspend fun putString(key: String, value: String) {
        application.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(key)] = value
        }
    }
    suspend fun remove(key: String) {
        application.dataStore.edit { preferences ->
            preferences.remove(stringPreferencesKey(key))
        }
    }
}
