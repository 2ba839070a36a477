/*
 * Kotlin extension helpers used across the SDK. The SharePreferenceUtils extensions store account
 * and channel values through its put/get/remove calls, and the CPS channel is also cached in the
 * file-level mCpsChannel so repeated reads can skip storage. The other helpers turn loosely typed
 * values into strings, numbers, encoded text, JSON request bodies and map entries. They also wrap
 * a FileProvider lookup and Dialog.show(), so that a missing file gives null and a failure is
 * logged instead of thrown.
 */
package com.privetec.sdk.core.utils

import android.app.Dialog
import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

private const val Combo_CPS_ORIGINAL = "combo_cps_original"
private const val OAID = "oaid"
const val IS_RECENT_LOGINED = "com.privetec.is_recent_login"
const val LAST_ACCOUNT = "com.privetec.last_account"
const val FILE_PROVIDER = ".combosdk.FILE_PROVIDER"

/**
 * Process-wide cache for getCpsOriginal; it starts empty, so the first read goes to storage.
 */
private var mCpsChannel: String = ""

internal fun SharePreferenceUtils.setOAId(context: Context, oaid: String) {
    putString(OAID, oaid, context)
}

internal fun SharePreferenceUtils.getOAId(context: Context): String {
    return getString(OAID, "", context)
}

/**
 * The recent-login flag and the last IdP live in the "privetec_account" file. OAID and cps use the
 * overload without a file name.
 */
internal fun SharePreferenceUtils.setIsRecentLogined(context: Context, isRecentLogined: Boolean) {
    putBoolean(
        IS_RECENT_LOGINED,
        isRecentLogined,
        context,
        "privetec_account"
    )
}

internal fun SharePreferenceUtils.isRecentLogined(context: Context): Boolean {
    return getBoolean(
        IS_RECENT_LOGINED,
        false,
        context,
        "privetec_account"
    )
}

internal fun SharePreferenceUtils.setLastIdP(context: Context, value: String) {
    putString(LAST_ACCOUNT, value, context, "privetec_account")
}

internal fun SharePreferenceUtils.getLastIdP(context: Context): String {
    return getString(LAST_ACCOUNT, "", context, "privetec_account")
}

internal fun SharePreferenceUtils.clearIsRecentLogined(context: Context) {
    remove(IS_RECENT_LOGINED,
        "privetec_account", context)
}

internal fun SharePreferenceUtils.clearLastIdP(context: Context) {
    remove(LAST_ACCOUNT,
        "privetec_account", context)
}

internal fun SharePreferenceUtils.setCpsOriginal(context: Context, cps: String) {
    // An empty cps is still written to storage but leaves the cache as it was, so later
    // getCpsOriginal calls in the same process keep returning the earlier non-empty value.
    if (cps.isNotEmpty()) {
        mCpsChannel = cps
    }
    putString(Combo_CPS_ORIGINAL, cps, context)
}

internal fun SharePreferenceUtils.getCpsOriginal(context: Context): String{
    // An empty cache means nothing was set or loaded yet; if storage also holds an empty string,
    // every call reads storage again.
    if(mCpsChannel.isEmpty()){
        mCpsChannel = getString(Combo_CPS_ORIGINAL, "", context)
    }
    LogUtils.debug({ "SharePreferenceUtils" }, { "getCpsOriginal mCpsChannel:$mCpsChannel" })
    return mCpsChannel
}

// 同意游戏协议后
internal fun SharePreferenceUtils.isAgreeGameEula(): Boolean {
    // Reads through the SharePreferenceUtils object's overload that takes no Context, giving false
    // when the key is absent.
    return SharePreferenceUtils.getBoolean("is_agree_game_eula", false)
}

@Throws(UnsupportedEncodingException::class)
internal fun String.urlEncode(): String {
    // URLEncoder form-encodes, so a space becomes "+": "a b&c" gives "a+b%26c".
    return URLEncoder.encode(this, "UTF-8")
}

internal fun String.uriEncode(): String {
    // The listed characters stay literal, so "a b/c?x=1" gives "a%20b/c?x=1", while other
    // characters such as the space are percent-encoded.
    return Uri.encode(this, "@#&=*+-_.,:!?()/~'")
}

internal fun Any?.anyToString(default: String = ""): String {
    return this?.toString() ?: default
}

internal fun Any?.anyToInt(defaultInt: Int = 0): Int {
    if (this == null) {
        return defaultInt
    }

    var result = defaultInt

    try {
        // Only Int, Double, Float, String and Boolean are converted, and any other type, a Long
        // for one, returns defaultInt. Fractions truncate, so 3.9 gives 3, and a String that does
        // not parse, like "12a", throws inside the try, is logged and leaves defaultInt.
        when (this) {
            is Int -> result = this
            is Double -> result = this.toInt()
            is Float -> result = this.toInt()
            is String -> result = this.toInt()
            is Boolean -> result = if (this) 1 else 0
        }
    } catch (e: Exception) {
        printStackTrace { e }
    }

    return result
}

internal fun Any?.anyToLong(defaultLong: Long = 0L): Long {
    if (this == null) {
        return defaultLong
    }

    var result = defaultLong

    try {
        // Same rules as anyToInt with Long added. True gives 1 and false gives 0, and "9999999999"
        // parses here though anyToInt would fall back to its default.
        when (this) {
            is Long -> result = this
            is Int -> result = this.toLong()
            is Double -> result = this.toLong()
            is Float -> result = this.toLong()
            is String -> result = this.toLong()
            is Boolean -> result = if (this) 1 else 0L
        }
    } catch (e: Exception) {
        printStackTrace { e }
    }

    return result
}

internal fun Any.toRequestBody(): RequestBody {
    // The receiver is serialized by toJson and sent with media type application/json.
    return this.toJson().toRequestBody("application/json".toMediaType())
}

internal fun MutableMap<String, Any>.addParam(name: String, value: Any?) {
    value?.let {
        // Null and empty strings are skipped without touching an existing entry under name, so
        // they never overwrite an earlier value.
        if (it is String && it.isEmpty()) {
            return
        }
        this[name] = it
    }
}

/**
 * 通过fileProvider获取文件uri
 */
internal fun Context.getFileUri(uri: String): Uri? {

    val file = File(uri)
    // 检测是否存在
    if (!file.exists()) return null
    LogUtils.debug({ "SdkProject" }, {
        "local image ${file.path}, exists: ${file.exists()}"
    })

    // The authority is the package name plus FILE_PROVIDER, e.g.
    // "com.example.app.combosdk.FILE_PROVIDER"; getUriForFile throws IllegalArgumentException if
    // no provider with that authority covers the file's path.
    return FileProvider.getUriForFile(
        this, "$packageName$FILE_PROVIDER", file
    )

}

/**
 * 安全展示 Dialog
 */
internal fun Dialog.safelyShow() {
    // Any exception from show() is logged and swallowed, so the dialog is just not shown.
    try {
        show()
    } catch (e: Exception) {
        printStackTrace { e }
    }
}
