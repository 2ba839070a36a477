/*
 * Hashes with MD5 or encodes as Base64, both over the UTF-8 bytes. The nullable md5 reports
 * failure as null, and the overload turns that null into text.
 */
package com.privetec.sdk.core.utils

import android.util.Base64
import com.privetec.sdk.combo.utils.printStackTrace
import java.nio.charset.StandardCharsets.UTF_8
import java.security.MessageDigest

/**
 * 返回 String 的 md5 值
 */
fun String.md5(): String? {
    return try {
        val instance = MessageDigest.getInstance("MD5")
        val digest: ByteArray = instance.digest(this.toByteArray(UTF_8))
        val hexString = StringBuilder(digest.size * 2)
        for (b in digest) {
            // Masking with 0xFF maps byte -1 to 255, printed as ff. The zero pad keeps every byte
            // two digits wide, giving 32 lowercase hex characters.
            val i = b.toInt() and 0xFF
            if (i < 0x10) {
                hexString.append('0')
            }
            hexString.append(Integer.toHexString(i))
        }
        hexString.toString()
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }
}

/**
 * 返回 String 的 md5 值
 * @param defaultValue 当计算md5失败时，是否返回原字符串
 * @return 如果计算md5时失败，则通过defaultValue参数决定返回值，当defaultValue为true时返回原字符串，
 *          当defaultValue为false时返回空字符串
 */
fun String.md5(defaultValue: Boolean = false): String {
    return this.md5() ?: if (defaultValue) this else ""
}

fun String.base64(): String {
    return String(Base64.encode(this.toByteArray(UTF_8), Base64.NO_WRAP), UTF_8)
}
