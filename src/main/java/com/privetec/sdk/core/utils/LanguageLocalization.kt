/*
 * Facade over the MultiLanguages library and LanguageManager: init sets both up with the
 * Application, setAppLanguage builds a Locale from a bare language code, and getSystemLanguage
 * returns only the language part of the system Locale, such as "en" for en_US.
 */
package com.privetec.sdk.core.utils

import android.app.Application
import android.content.Context
import com.hjq.language.MultiLanguages
import com.privetec.sdk.combo.manager.LanguageManager
import java.util.Locale

object LanguageLocalization {
    fun init(application: Application?) {
        MultiLanguages.init(application)
        LanguageManager.setup(application)
    }

    fun attach(context: Context?): Context {
        return MultiLanguages.attach(context)
    }

    fun setAppLanguage(context: Context?, language: String) {
        MultiLanguages.setAppLanguage(context, Locale(language))
    }

    fun getSystemLanguage(context: Context?): String {
        return MultiLanguages.getSystemLanguage(context).language
    }

    val languageCode: String
        get() = LanguageManager.languageCode
}
