/*
 * Extension helpers that store and read a login type, a channel value and a device id through
 * SharePreferenceUtils, build request maps and JSON bodies, turn loose values into a String or an
 * Int, and resolve local file paths to Uris. The channel value is also cached in the process-wide
 * mCpsChannel, which the getter fills and the setter updates.
 */
package com.privetec.sdk.core.utils

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

const val LAST_LOGIN_TYPE = "last_login_type"
/**
 * Login type lives in the separate "privetec_account" store, not the default one.
 */
fun SharePreferenceUtils.setLastLoginType(context: Context, value: String) {
    putString(LAST_LOGIN_TYPE, value, context, "privetec_account")
}

fun SharePreferenceUtils.getLastLoginType(context: Context): String {
    return getString(LAST_LOGIN_TYPE, "", context, "privetec_account")
}

fun SharePreferenceUtils.clearLastLoginType(context: Context) {
    remove(LAST_LOGIN_TYPE, "privetec_account", context)
}

private const val Combo_CPS_ORIGINAL = "combo_cps_original"
internal var mCpsChannel = ""
fun SharePreferenceUtils.getCpsOriginal(context: Context): String {
    // The cache is refilled only while it is empty, so an empty stored value means storage is read
    // again on every call.
    if (mCpsChannel.isEmpty()) {
        mCpsChannel = getString(Combo_CPS_ORIGINAL, "", context)
    }
    LogUtils.d(msg = { getCpsOriginalMessage1() }) {
        getCpsOriginalMessage2()
    }
    return mCpsChannel
}

fun SharePreferenceUtils.setCpsOriginal(context: Context, cps: String) {
    // An empty cps is still written to storage but leaves the cache unchanged, so getCpsOriginal
    // keeps returning the earlier channel in this process.
    if (cps.isNotEmpty()) {
        mCpsChannel = cps
    }
    putString(Combo_CPS_ORIGINAL, cps, context)
}


const val FILE_PROVIDER = ".combosdk.FILE_PROVIDER"
/**
 * 设备唯一标识
 */

private const val OAID = "oaid"
fun SharePreferenceUtils.getOAId(context: Context): String {
    return getString(OAID, "", context)
}

fun SharePreferenceUtils.setOAId(context: Context, oaid: String) {
    putString(OAID, oaid, context)
}


fun MutableMap<String, Any?>.addParam(name: String, value: Any?) {
    // Null values and empty strings are skipped, while 0, false or " " are put.
    value?.let {
        if (it is String && it.isEmpty()) return
        put(name, it)
    }
}

fun Any?.anyToString(default: String = ""): String {
    return this?.toString() ?: default
}

fun Any?.anyToInt(defaultValue: Int = 0): Int {
    this ?: return defaultValue
    // For example, 3.9 becomes 3, "12" becomes 12, and "1.5" throws NumberFormatException, which
    // is caught so the default is returned; a Long falls through to the default.
    return try {
        when (this) {
            is Int -> this
            is Double -> this.toInt()
            is Float -> this.toInt()
            is String -> this.toInt()
            is Boolean -> if (this) 1 else 0
            else -> defaultValue
        }
    } catch (e: Exception) {
        printStackTrace { e }
        defaultValue
    }
}
private const val copyAssetsToFiles = "copyAssetsToFiles"

fun Any.toRequestBody(): RequestBody {
    return toJson(this).toRequestBody("application/json".toMediaType())
}

fun String.urlEncode(): String {
    // Form encoding turns a space into "+", not "%20".
    return URLEncoder.encode(this, "UTF-8")
}

fun SharePreferenceUtils.isAgreeGameEula(): Boolean {
    val mmkvSp = SharePreferenceUtils.getBoolean("is_agree_game_eula", false)
    return mmkvSp
}


fun Context.getFileUri(uri: String): Uri? {
    val file = File(uri)
    if (!file.exists()) {
        return null
    }
    LogUtils.d(msg = { fileUriMessage() }) { "local image " + file.path + ", exists: " + file.exists() }

    return if (Build.VERSION.SDK_INT >= 24) {
        FileProvider.getUriForFile(
            this,
            packageName + FILE_PROVIDER, file
        )
    } else {
        Uri.fromFile(file)
    }
}

fun Dialog.safelyShow() {
    // Exceptions from show(), such as a window token error, are logged and not rethrown.
    try {
        this.show()
    } catch (e: Exception) {
        printStackTrace { e }
    }
}
