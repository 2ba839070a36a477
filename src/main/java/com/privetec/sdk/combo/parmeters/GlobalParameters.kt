/*
 * Holds the SDK's key-value parameters in one in-memory map that every getter reads. init seeds
 * the map from the caller's values plus any copy cached in shared preferences, and getParameters
 * fetches fresh values from the server, caches them and merges them in. Both paths turn the
 * strings "true" and "false" into Booleans so getBooleanValue can cast them. Typed getters fall
 * back to their default when a key is missing or holds another type.
 */
package com.privetec.sdk.combo.parmeters

import android.content.Context
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.model.UIMode
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.anyToInt

internal object GlobalParameters {

    private const val TAG = "GlobalParameters"
    private const val CACHE_PARAMETERS = "COMBO_SDK_PARAMETERS"

    private val parametersMap = HashMap<String, Any>()

    /**
     * Exposes the live map rather than a copy, so later loads show through.
     */
    val parameters: Map<String, Any>
        get() {
            return parametersMap
        }


    suspend fun getParameters(
        gameId: String, distro: String,
        success: () -> Unit,
        fail: (InternalError) -> Unit
    ) {
        try {
            val map = ComboClient.getParameters(gameId, distro)
            LogUtils.debug({ TAG }, { "getParameters result = $map" })

            // Caches the raw server map before conversion so the next init can start from it.
            SharePreferenceUtils.putMap(
                CACHE_PARAMETERS,
                map,
                ApplicationContextProvider.autoContext
            )

            // Merges without clearing, so keys absent from the server response keep their earlier
            // values.
            map.forEach { (key, value) ->
                var newValue = value
                if (value == "true") newValue = true
                else if (value == "false") newValue = false
                parametersMap[key] = newValue
            }
            success.invoke()
        } catch (e: InternalError) {
            LogUtils.error({ TAG }, { "getParameters failed: $e" })
            fail.invoke(e)
        }
    }

    fun init(base: Context, map: HashMap<String, Any>) {
        parametersMap.clear()
        //从缓存初始化
        SharePreferenceUtils.getMap(CACHE_PARAMETERS, base)?.let {
            // Cached values overwrite the caller's entries for the same key, and the caller's map
            // is changed in place.
            map.putAll(it)
        }

        map.forEach { (key, value) ->
            var newValue = value
            if (value == "true") newValue = true
            else if (value == "false") newValue = false
            parametersMap[key] = newValue
        }
    }

    fun getStringValue(key: String, defaultValue: String = ""): String {
        return try {
            // A missing key yields null, and the cast then throws, so the default is returned.
            parametersMap[key] as String
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    fun getIntValue(key: String, defaultValue: Int = 0): Int {
        return try {
            parametersMap[key].anyToInt(defaultValue)
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    fun getBooleanValue(key: String, defaultValue: Boolean = false): Boolean {
        return try {
            parametersMap[key] as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    fun getSdkVersion(): String {
        return SDK_VERSION
    }

    fun getSdkUiMode(): UIMode {
        val mode = getStringValue("sdk_ui_mode", UIMode.CHINA.value)
        // Any value other than the GLOBAL value, including a missing key, gives CHINA.
        return if (mode == UIMode.GLOBAL.value) UIMode.GLOBAL else UIMode.CHINA
    }

    fun getSdkLogLevel(): String {
        return getStringValue("sdk_android_log_level", "warn")
    }

    fun getDouyinUgDistroAllowList(): String {
        return getStringValue("douyin_ug_distro_allowlist", "")
    }

    fun hideAccountSwitcher(): Boolean {
        return getBooleanValue("privetec_account_hide_account_switcher", false)
    }

}
