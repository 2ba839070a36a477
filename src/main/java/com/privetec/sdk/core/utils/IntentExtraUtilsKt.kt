/*
 * Intent extra readers that wrap each getter in try/catch, so an exception while reading extras is
 * logged via printStackTrace and the caller gets a fallback instead. Primitive and String readers
 * return the given defaultValue on failure. The Bundle, Serializable and Parcelable readers return
 * null.
 */
package com.privetec.sdk.core.utils

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.privetec.sdk.combo.utils.printStackTrace

import java.io.Serializable

internal fun Intent.getSafeBooleanExtra(name: String, defaultValue: Boolean = false): Boolean {
    return try {
        // Reading an extra unparcels the extras Bundle, which can throw for malformed data or for
        // classes this process cannot load; that failure is caught here.
        getBooleanExtra(name, defaultValue)
    } catch (e: Exception) {
        printStackTrace { e }
        defaultValue
    }
}

internal fun Intent.getSafeFloatExtra(name: String, defaultValue: Float = 0F): Float {
    return try {
        getFloatExtra(name, defaultValue)
    } catch (e: Exception) {
        printStackTrace { e }
        defaultValue
    }
}

internal fun Intent.getSafeLongExtra(name: String, defaultValue: Long = 0L): Long {
    return try {
        getLongExtra(name, defaultValue)
    } catch (e: Exception) {
        printStackTrace { e }
        defaultValue
    }
}

internal fun Intent.getSafeIntExtra(name: String, defaultValue: Int = 0): Int {
    return try {
        getIntExtra(name, defaultValue)
    } catch (e: Exception) {
        printStackTrace { e }
        defaultValue
    }
}

internal fun Intent.getSafeBundleExtra(name: String): Bundle? {
    return try {
        getBundleExtra(name)
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }
}

internal fun Intent.getSafeStringExtra(name: String, defaultValue: String = ""): String {
    return try {
        // A missing key or null value also yields defaultValue, so callers never receive null.
        getStringExtra(name) ?: defaultValue
    } catch (e: Exception) {
        printStackTrace { e }
        defaultValue
    }
}

internal fun Intent.getSafeSerializableExtra(name: String): Serializable? {
    return try {
        getSerializableExtra(name)
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }

}

internal inline fun <reified T : Parcelable> Intent.getSafeParcelableExtra(name: String): T? {
    return try {
        // Any exception while unparcelling returns null, the same result as a missing key.
        getParcelableExtra<T>(name)
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }
}
