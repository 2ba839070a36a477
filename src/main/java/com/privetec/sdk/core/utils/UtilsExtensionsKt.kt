/*
 * Small helpers for Boolean branching, camelCase conversion, parsing account ids, money conversion
 * between yuan and integer cents, lenient number parsing and HTML rendering. It also stores the
 * Android id and the device id in SharePreferenceUtils. Each getter caches the stored value in a
 * file-level var once it is non-empty. The setters write only to preferences, so a getter that has
 * already cached a value keeps returning it.
 */
package com.privetec.sdk.core.utils

import android.text.Html
import android.text.Spanned
import com.privetec.sdk.combo.utils.printStackTrace
import java.math.BigDecimal

/**
 * Runs yes only when the receiver is true; null and false do nothing.
 */
internal inline fun Boolean?.action(yes: () -> Unit = {}) {
    if (this == true) {
        yes()
    }
}

/**
 * A null receiver counts as false, so no runs.
 */
internal inline fun Boolean?.analyze(yes: () -> Unit, no: () -> Unit) {
    if (this == true) {
        yes()
    } else {
        no()
    }
}

/**
 * Example: "userName" becomes "user_name". A leading capital is lowercased with no underscore
 * before it, and null gives an empty string.
 */
internal fun String?.camelToUnderscore(): String {
    if (this == null) {
        return ""
    }
    val length = length
    val result = StringBuilder(length)
    for (i in 0..<length) {
        val char = this[i]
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

private const val ANDROID_ID = "combo_sdk_android_id"
private var androidId: String = ""
internal fun SharePreferenceUtils.setAndroidId(deviceId: String) {
    return putString(ANDROID_ID, deviceId)
}

internal fun SharePreferenceUtils.getAndroidId(): String {
    // An empty result is not cached, so preferences are read again on the next call.
    if (androidId.isEmpty()) {
        androidId = getString(ANDROID_ID, "")
    }
    return androidId
}

/**
 * 返回字符串中不同字符的个数
 */
internal fun getCharactersCount(str: String): Int = str.toSet().size

/**
 * 识别结果只要banana
 * 用户看到的是__banana
 */
private const val ACCOUNT_DELIMITER = "__"

private const val UNIQUE_DEVICE_ID = "combo_sdk_unique_device_id"
private var deviceId: String = ""
internal fun SharePreferenceUtils.getDeviceId(): String {
    if (deviceId.isEmpty()) {
        deviceId = getString(UNIQUE_DEVICE_ID, "")
    }
    return deviceId
}

internal fun SharePreferenceUtils.setDeviceId(deviceId: String) {
    putString(UNIQUE_DEVICE_ID, deviceId)
}

/**
 * Example: "aaaaab" has 2 distinct characters, so it is illegal. Six or more distinct characters
 * are needed to pass.
 */
internal fun String.isDeviceIdIllegal(): Boolean = getCharactersCount(this) <= 5

/**
 * Example: "x__banana" gives "banana". Only the first delimiter splits, and a string without one
 * is returned whole.
 */
internal fun String.toChannelAccountUid(): String {
    val index = indexOf(ACCOUNT_DELIMITER, ignoreCase = true)
    if (index < 0) {
        return this
    }
    val tempIndex = index + ACCOUNT_DELIMITER.length
    return substring(tempIndex)
}

/**
 * Non-numeric text throws NumberFormatException. The fraction is dropped, so "1.999" gives 199.
 */
internal fun String?.toCent(): Int {
    if (this.isNullOrEmpty()) return 0

    // 使用 BigDecimal 进行精确的货币计算，避免浮点数精度问题
    val amount = BigDecimal(this)
    val cent = amount.multiply(BigDecimal(100))

    // 转换为整型分
    return cent.toInt()
}

/**
 * Each toSafe parser reports the parse error through printStackTrace and returns the default.
 */
internal inline fun String.toSafeDouble(defaultValue: Double): Double {
    return try {
        toDouble()
    } catch (e: NumberFormatException){
        printStackTrace { e }
        defaultValue
    }
}

internal inline fun String.toSafeFloat(defaultValue: Float): Float {
    return try {
        toFloat()
    } catch (e: NumberFormatException){
        printStackTrace { e }
        defaultValue
    }
}

internal inline fun String.toSafeInt(defaultValue: Int): Int {
    return try {
        toInt()
    } catch (e: NumberFormatException){
        printStackTrace { e }
        defaultValue
    }
}

internal inline fun String.toSafeLong(defaultValue: Long): Long {
    return try {
        toLong()
    } catch (e: NumberFormatException){
        printStackTrace { e }
        defaultValue
    }
}

internal fun String.html(): Spanned {
    // Uses the flag overload of fromHtml when greaterEqualN is true, and the single-argument form
    // otherwise.
    return if (PlatformUtils.greaterEqualN()) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

/**
 * 将分单位的金额转成元单位返回
 * @receiver 分单位的金额
 */
internal fun Int.toYuan(): Double {
    // Example: 1999 cents gives 19.99 yuan.
    val cent = BigDecimal.valueOf(this.toLong()).divide(BigDecimal(100))
    return cent.toDouble()
}

/**
 * 将元单位的金额转成分单位
 */
internal fun Double.toCent(): Int = toString().toCent()
