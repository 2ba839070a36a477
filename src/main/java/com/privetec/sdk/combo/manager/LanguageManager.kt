/*
 * Chooses the SDK's display language and applies it to the app through LanguageLocalization. setup
 * reads the saved preference from shared preferences, then checkLanguageMode decides the language.
 * A sdk_language_mode parameter of cn or en forces Chinese or English, while i18n defers to the
 * user preference, and FollowSystem maps the system language through languageCodeMap. Each branch
 * stores curLanguageCode before calling updateLanguageEnv. setLanguagePreference saves a new
 * preference and reruns the same decision, and the two getters expose the current state.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Context
import com.privetec.sdk.api.model.options.LanguagePreference
import com.privetec.sdk.combo.model.UIMode
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.SharePreferenceUtils
import java.util.Locale

object LanguageManager {

    private const val TAG = "LanguageManager"
    private const val LANGUAGE_PREFERENCE_KEY = "com_combosdk_language_preference";
    private const val LANGUAGE_FILENAME = "language_preference";

    enum class LanguageCode(val iso639Code: String) {
        CN("zh-cn"),
        EN("en");

        /**
         * Returns the bare Locale language, for example "zh" for CN, unlike iso639Code, which
         * keeps the region for CN.
         */
        fun toLocalCode(): String {
            return when (this) {
                CN -> Locale.SIMPLIFIED_CHINESE.language
                EN -> Locale.ENGLISH.language
            }
        }
    }

    // SDK的国际化模式,中国区(中文)，海外(英文)，国际化模式(根据设置/系统语言判断)
    enum class LanguageMode(val mode: String) {
        I18N("i18n"), CN("cn"), EN("en")
    }

    /**
     * Read once, when the object is first initialised, and used only to pick the fallback in
     * toSupportLanguageCode.
     */
    private var sdkUiMode = GlobalParameters.getSdkUiMode()
    // 当前SDK使用的语言
    private var curLanguageCode = LanguageCode.CN

    // 用户设置的语言首选项, 默认跟随系统
    internal var curLanguagePreference = LanguagePreference.FollowSystem
        private set

    /**
     * Keys are bare language codes, so both Chinese locales collapse to the same "zh" key and map
     * to CN.
     */
    private val languageCodeMap = mapOf(
        Locale.CHINESE.language to LanguageCode.CN,
        Locale.SIMPLIFIED_CHINESE.language to LanguageCode.CN,
        Locale.ENGLISH.language to LanguageCode.EN
    )

    private fun checkLanguageMode(context: Context) {
        //从适配组件参数中获取 sdk_language_mode 值，如果没有则默认为 i18n
        val sdkLanguageMode = GlobalParameters.getStringValue(
            "sdk_language_mode",
            LanguageMode.I18N.mode
        )
        LogUtils.debug(TAG, "checkLanguageMode:$sdkLanguageMode")

        // A value matching none of the three modes takes no branch, which leaves curLanguageCode
        // and the app language unchanged.
        when (sdkLanguageMode) {
            LanguageMode.CN.mode -> {
                curLanguageCode = LanguageCode.CN
                updateLanguageEnv(context)
            }
            LanguageMode.EN.mode -> {
                curLanguageCode = LanguageCode.EN
                updateLanguageEnv(context)
            }
            LanguageMode.I18N.mode -> checkLanguagePreference(context)
        }
    }

    private fun checkLanguagePreference(context: Context) {
        when (curLanguagePreference) {
            LanguagePreference.ChineseSimplified -> {
                curLanguageCode = LanguageCode.CN
                updateLanguageEnv(context)
            }
            LanguagePreference.English -> {
                curLanguageCode = LanguageCode.EN
                updateLanguageEnv(context)
            }
            LanguagePreference.FollowSystem -> {
                checkSystemLanguage(context)
            }
        }
    }

    private fun checkSystemLanguage(context: Context) {
        val systemLanguage = LanguageLocalization.getSystemLanguage(context)
        LogUtils.debug(TAG, "systemLanguage:$systemLanguage")
        curLanguageCode = toSupportLanguageCode(systemLanguage)
        updateLanguageEnv(context)
    }

    /**
     * When the key is missing, the default is FollowSystem's value, so a fresh install decodes to
     * FollowSystem.
     */
    private fun getSharePreferenceLanguage(context: Context): LanguagePreference {
        val value = SharePreferenceUtils.getInt(
            LANGUAGE_PREFERENCE_KEY,
            LanguagePreference.FollowSystem.value,
            context,
            LANGUAGE_FILENAME
        )
        return toLanguagePreference(value)
    }

    private fun setSharePreferenceLanguage(context: Context, languagePreference: LanguagePreference) {
        SharePreferenceUtils.putInt(
            LANGUAGE_PREFERENCE_KEY,
            languagePreference.value,
            context,
            LANGUAGE_FILENAME
        )
    }

    /**
     * Only 1 and 2 pick an explicit language; 0 and every other stored number fall back to
     * FollowSystem.
     */
    private fun toLanguagePreference(value: Int): LanguagePreference =
        if (value == 0) LanguagePreference.FollowSystem
        else if (value == 1) LanguagePreference.ChineseSimplified
        else if (value == 2) LanguagePreference.English
        else LanguagePreference.FollowSystem

    private fun toSupportLanguageCode(language: String): LanguageCode {
        // if code is not supported, return default language of current UI mode.
        return languageCodeMap[language] ?: if (sdkUiMode === UIMode.CHINA) LanguageCode.CN else LanguageCode.EN
    }

    /**
     * Returns the iso639Code form, e.g. "zh-cn" for CN, not the bare "zh" that updateLanguageEnv
     * applies.
     */
    val languageCode: String get() {
        val code = curLanguageCode.iso639Code
        LogUtils.debug({ TAG }, {
            "curLanguageCode:" + code
        })
        return code
    }

    val languagePreference: LanguagePreference get() {
        LogUtils.debug({ TAG }, {
            "curLanguagePreference:$curLanguagePreference"
        })
        return curLanguagePreference
    }

    /**
     * The preference is stored before checkLanguageMode runs, so the i18n branch sees the new
     * value. Under a forced cn or en mode it is saved but changes nothing shown.
     */
    fun setLanguagePreference(activity: Activity, languagePreference: LanguagePreference) {
        curLanguagePreference = languagePreference
        setSharePreferenceLanguage(activity, languagePreference)
        checkLanguageMode(activity)
    }

    fun setup(context: Context?) {
        // A null context keeps the current preference and applies no language at all.
        if (context == null) return
        curLanguagePreference = getSharePreferenceLanguage(context)
        LogUtils.debug(TAG, "curLanguagePreference:$curLanguagePreference")
        checkLanguageMode(context)
    }

    /**
     * Applies curLanguageCode's bare locale language, e.g. "en" for EN, to the given context. It
     * relies on curLanguageCode having been set first.
     */
    fun updateLanguageEnv(context: Context) {
        val language = curLanguageCode.toLocalCode()
        LogUtils.debug({ TAG }, {
            "updateLanguageEnv:" + language
        })
        LanguageLocalization.setAppLanguage(context, language)
    }
}
