/*
 * Keeps the Context the system gives this content provider when it creates it, and exposes it
 * through a static property that Java reads as a static getter. Only onCreate writes the property,
 * so it stays null until the provider has been created.
 */
package com.privetec.sdk.core.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * 在应用启动时（早于 Application.onCreate）拿到 Application Context，供全局使用
 */
class ApplicationContextProvider : ContentProvider() {

    companion object {
        @JvmStatic
        var autoContext: Context? = null
            private set
    }

    override fun onCreate(): Boolean {
        // Prefers the application context, so the stored reference does not hold on to a
        // shorter-lived one, and falls back to the provider's own context if that is null.
        autoContext = context?.applicationContext ?: context
        return true
    }

    /**
     * The provider serves no data: query and getType return null, insert returns null, and delete
     * and update change nothing and report 0 rows.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
