/*
 * Builds a device identifier and reads locale, country and model details for the SDK. init stores
 * an identifier once through SharePreferenceUtils: the Android ID if the EULA flag is set and the
 * value is usable, otherwise a fresh random UUID. getDeviceId() only reads the stored value, so
 * init has to run first. Country lookup tries the SIM country first and falls back to the locale
 * configuration.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.telephony.TelephonyManager
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import java.util.Locale
import java.util.UUID

internal object DeviceUtils {
    private const val TAG = "DeviceUtils# "
    /**
     * Sentinel returned by getAndroidId in every unusable case; getDeviceId(context) compares
     * against it to choose the UUID fallback.
     */
    private const val UNKNOWN = "unknown"
    
    /**
     * Generates an identifier only when none is stored. A UUID saved before the EULA flag was set
     * therefore stays in place after consent, and repeated calls do nothing new.
     */
    fun init(context: Context) {
        if (getDeviceId().isNotEmpty()) {
            LogUtils.debug(
                { TAG }, {
                "deviceId already exists."
            })
        } else {
            LogUtils.debug(
                { TAG }, {
                "generate the device id locally"
            })
            SharePreferenceUtils.setDeviceId(getDeviceId(context))
        }
    }

    fun getDeviceId(): String {
        return SharePreferenceUtils.getDeviceId()
    }

    private fun getUUID(): String {
        val uuit = UUID.randomUUID().toString()
        LogUtils.debug(
            { TAG }, {
            "getUUID UUID: $uuit"
        })
        return uuit
    }

    /**
     * 获取 AndroidId
     */
    fun getAndroidId(context: Context): String {
        // Without the stored EULA flag, no system setting is read at all.
        val isAgreeEula = SharePreferenceUtils.getBoolean(IS_AGREE_GAME_EULA, false)
        if (!isAgreeEula) {
            return UNKNOWN
        }
        return if (!context.checkNotNull()) {
            UNKNOWN
        } else try {
            var string: String? = Settings.System.getString(
                context.contentResolver,
                Settings.System.ANDROID_ID
            )
            // A null or empty setting returns the sentinel directly, while a value rejected by
            // isDeviceIdIllegal is replaced by it below; both lead to the UUID fallback.
            if (string.isNullOrEmpty()) {
                return UNKNOWN
            } else if (string.isDeviceIdIllegal()) {
                LogUtils.debug(
                    { TAG }, {
                    "zeros string"
                })
                string = UNKNOWN
            }
            string
        } catch (e: Exception) {
            // Any exception from the lookup is logged and turned into the sentinel.
            printStackTrace() {
                e
            }
            UNKNOWN
        }
    }

    /**
     * 获取用户当前的语言场景
     * @return 用户当前的语言场景，例如：zh-CN
     */
    fun getLanguage(): String {
        // On API 24 and above the first entry of the default locale list is used, otherwise the
        // single default locale.
        val locale = if (PlatformUtils.is24OrHigher()) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        val language = locale.language.lowercase(Locale.getDefault())
        val country = locale.country.uppercase(Locale.getDefault())
        // A zh_CN locale yields zh-CN; a locale with no country gives a trailing dash, such as
        // en-.
        return "$language-$country"
    }

    /**
     * 根据系统配置获取用户当前所在国家/地区代码。
     * @return ISO 3166-1 国家代码，withISO3 为 true 时优先返回 3 位字母代码（如中国的为 CHN），否则为 2 位字母代码
     */
    private fun getCountryCodeByConfiguration(context: Context, withISO3: Boolean = false): String {
        if (!context.checkNotNull()) {
            return ""
        }
        var countryCode = ""
        try {
            LogUtils.debug(
                { TAG }, {
                "getCountryCodeByConfiguration: is withISO3 $withISO3"
            })
            if (PlatformUtils.is24OrHigher()) {
                if (withISO3) {
                    // isO3Country throws when no three-letter code exists, and the catch then
                    // leaves countryCode empty. An empty ISO3 result falls back to the two-letter
                    // code.
                    countryCode = context.resources.configuration.locales[0].isO3Country
                    if (countryCode.isEmpty()) {
                        countryCode = context.resources.configuration.locales[0].country
                    }
                } else {
                    countryCode = context.resources.configuration.locales[0].country
                }
            } else {
                if (withISO3) {
                    countryCode = context.resources.configuration.locale.isO3Country
                    if (countryCode.isEmpty()) {
                        countryCode = context.resources.configuration.locale.country
                    }
                } else {
                    countryCode = context.resources.configuration.locale.country
                }
            }
        } catch (e: Exception) {
            printStackTrace() {
                e
            }
        }
        LogUtils.debug(
            { TAG }, {
            "getCountryCodeByConfiguration: countryCode $countryCode"
        })
        return countryCode
    }

    /**
     * 根据 SIM 卡获取用户当前所在国家/地区代码。
     * @return upper ISO 3166-1 2 letter country code
     * 国家代码 大写的2位字母ISO-3166-1代码
     */
    private fun getCountryCodeBySim(context: Context): String {
        if (!context.checkNotNull()) {
            return ""
        }
        var countryCode = ""
        try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.let {
                // simCountryIso is uppercased, so cn becomes CN. Without a telephony service the
                // let block is skipped and the result stays empty.
                countryCode = it.simCountryIso.uppercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            printStackTrace() {
                e
            }
        }
        LogUtils.debug(
            { TAG }, {
            "getCountryCodeBySim countryCode: $countryCode"
        })
        return countryCode
    }

    fun getCountryCode(context: Context, withISO3: Boolean = false): String {
        if (!context.checkNotNull()) {
            return ""
        }
        // A SIM code wins even when withISO3 is true, so the result is two letters whenever a SIM
        // country is present. Only an empty SIM code consults the configuration.
        var countryCode = getCountryCodeBySim(context)
        if (countryCode.isEmpty()) {
            countryCode = getCountryCodeByConfiguration(context, withISO3)
        }
        LogUtils.debug(
            { TAG }, {
            "getCountryCode: countryCode $countryCode"
        })
        return countryCode
    }

    /**
     * Joins Build.MODEL and the Android release string with a comma and no space.
     */
    fun getPhoneModel(): String {
        return "${Build.MODEL},${Build.VERSION.RELEASE}"
    }

    // Falls back to a random UUID when no usable Android ID is available.
    private fun getDeviceId(context: Context): String {
        val deviceId = getAndroidId(context)
        LogUtils.debug(
            { TAG }, {
            "getDeviceId deviceID-source : $deviceId"
        })
        // Each getUUID call produces a new value, so the identifier stays stable only because init
        // persists it.
        return if (deviceId == UNKNOWN) {
            getUUID()
        } else {
            deviceId
        }
    }
}
