/*
 * Resolves string resources, returning an empty string after logging the error if the lookup
 * fails.
 */
package com.privetec.sdk.core.utils

import android.content.Context

import com.privetec.sdk.combo.utils.printStackTrace

fun Context.getStringById(stringId: Int): String {
    return try {
        getString(stringId)
    } catch (e: Exception) {
        printStackTrace { e }
        ""
    }
}

fun getStringById(stringId: Int): String {
    return try {
        // A null autoContext throws here and also yields an empty string.
        ApplicationContextProvider.autoContext!!.getString(stringId)
    } catch (e: Exception) {
        printStackTrace { e }
        ""
    }
}
