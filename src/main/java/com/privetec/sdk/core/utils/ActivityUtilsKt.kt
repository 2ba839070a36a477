/*
 * Small guards for starting activities from Android code. The checkNotNull overloads decide
 * whether a context or activity can be used. The start helpers run only when that check passes,
 * and they print any exception instead of throwing it.
 */
@file:JvmName("ActivityUtilsKt")

package com.privetec.sdk.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.privetec.sdk.combo.utils.printStackTrace

/**
 * With noDebug false, a null receiver throws IllegalArgumentException. In that mode, false is
 * never returned.
 */
fun Context?.checkNotNull(noDebug: Boolean = false): Boolean {
    if (!noDebug) {
        requireNotNull(this) { "ActivityUtils#.checkNotNull: context can't be null" }
    }
    return this != null
}

/**
 * A finishing activity is treated the same as a missing one.
 */
fun Activity?.checkNotNull(): Boolean {
    return this != null && !isFinishing
}

fun Activity.startSafeActivity(intent: Intent) {
    if (checkNotNull()) {
        runCatching { startActivity(intent) }.onFailure { printStackTrace { it } }
    }
}

fun Activity.startSafeActivityForResult(intent: Intent, requestCode: Int) {
    if (checkNotNull()) {
        runCatching { startActivityForResult(intent, requestCode) }.onFailure { printStackTrace { it } }
    }
}

/**
 * A Context receiver resolves to the nullable Context overload with noDebug false, so a non-null
 * receiver always passes the check.
 */
fun Context.startSafeActivity(intent: Intent) {
    if (checkNotNull()) {
        runCatching {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }.onFailure { printStackTrace { it } }
    }
}
