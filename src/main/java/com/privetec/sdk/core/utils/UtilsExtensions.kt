/*
 * Small extensions for nullable-boolean branching, lenient number parsing, yuan and cent
 * conversion, account-id and naming transforms, HTML rendering, and cached reads of device and
 * Android IDs stored through SharePreferenceUtils. Each ID getter loads from preferences only
 * while its in-memory cache is empty, and serves the cached value after that.
 */
package com.privetec.sdk.core.utils

import android.text.Html
import android.text.Spanned
import java.math.BigDecimal

/**
 * Null is treated like false, so no runs for both false and null.
 */
internal fun Boolean?.analyze(yes: () -> Unit, no: () -> Unit) {
    if (this == true) yes() else no()
}

private typealias action1 = () -> Unit

internal fun Boolean?.action(yes: action1 = {}) {
    if (this == true) yes()
}

/**
 * Non-numeric text such as "12a" prints the stack trace and returns default; the Long, Float and
 * Double versions below follow the same pattern.
 */
internal fun String.toSafeInt(default: Int): Int {
    return try {
        toInt()
    } catch (e: NumberFormatException) {
        {e}.printStackTrace()
        default
    }
}

internal fun String.toSafeLong(default: Long): Long {
    return try {
        toLong()
    } catch (e: NumberFormatException) {
        {e}.printStackTrace()
        default
    }
}

internal fun String.toSafeFloat(default: Float): Float {
    return try {
        toFloat()
    } catch (e: NumberFormatException) {
        {e}.printStackTrace()
        default
    }
}

internal fun String.toSafeDouble(default: Double): Double {
    return try {
        toDouble()
    } catch (e: NumberFormatException) {
        {e}.printStackTrace()
        default
    }
}

internal fun String?.toCent(): Int {
    if (isNullOrEmpty()) return 0
    // Null or empty gives 0. BigDecimal keeps the decimal exact, so "12.34" becomes 1234, and
    // intValue drops any fraction below a cent, so "0.015" gives 1.
    return BigDecimal(this).multiply(BigDecimal(100)).intValue()
}

internal fun Double.toCent(): Int {
    return this.toString().toCent()
}

internal fun Int.toYuan(): Double {
    return BigDecimal.valueOf(this.toLong()).divide(BigDecimal(100)).toDouble()
}

private const val ACCOUNT_DELIMITER = "__"
internal fun String.toChannelAccountUid(): String {
    // Matching ignores case, so "game__42" yields "42"; text without the delimiter is returned
    // unchanged.
    var relPos = indexOf(ACCOUNT_DELIMITER, 0, true)
    return if (relPos >= 0) {
        this.substring(relPos + ACCOUNT_DELIMITER.length)
    } else {
        this
    }
}

/** 将html字符串转换为Spanned */
internal fun String.html(): Spanned {
    return if (PlatformUtils.greaterEqualN()) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

/**
 * 将驼峰命名格式字符串转换为下划线命名格式
 */
internal fun String?.camelToUnderscore(): String {
    this ?: return ""

    val length = length
    val result = StringBuilder(length)

    for (i in 0 until length) {
        val char = this[i]
        // Each uppercase letter is lowercased and prefixed with an underscore unless it comes
        // first, so "userId" and "UserId" both become "user_id".
        if (char.isUpperCase()) {
            if (i > 0) {
                result.append("_")
            }
            result.append(char.lowercaseChar())
        } else {
            result.append(char)
        }
    }

    return result.toString()
}

/**
 * 官方所保存的全局唯一ID的Key值
 */
private const val UNIQUE_DEVICE_ID = "combo_sdk_unique_device_id"
private var cachedDeviceId = ""
internal fun SharePreferenceUtils.setDeviceId(deviceId: String) {
    putString(UNIQUE_DEVICE_ID, deviceId)
}

internal fun SharePreferenceUtils.getDeviceId(): String {
    // An empty cache counts as not loaded, so a stored empty value is read again on every call.
    if (cachedDeviceId.isEmpty()) {
        cachedDeviceId = getString(UNIQUE_DEVICE_ID, "")
    }
    return cachedDeviceId
}

/**
 * 保存的Android ID的Key值
 */
private const val ANDROID_ID = "combo_sdk_android_id"
private var cachedAndroidId = ""
internal fun SharePreferenceUtils.setAndroidId(deviceId: String) {
    putString(ANDROID_ID, deviceId)
}

internal fun SharePreferenceUtils.getAndroidId(): String {
    if (cachedAndroidId.isEmpty()) {
        cachedAndroidId = getString(ANDROID_ID, "")
    }
    return cachedAndroidId
}

// 不同字符的个数
internal fun getCharactersCount(str: String): Int {
    return str.toSet().size
}

/**
 * 检查DeviceId是否浅白
 */
internal fun String.isDeviceIdIllegal(): Boolean {
    // An ID built from five or fewer distinct characters counts as illegal; for example,
    // "0000-0000" has only 2.
    return getCharactersCount(this) <= 5
}
