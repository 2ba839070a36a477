package com.privetec.sdk.seayoostore.entiy

import android.text.TextUtils

/**
 * Shared object: each parse clears the fields, then sets the keys it finds.
 */
object AliPayAppResult {

    var resultStatus: String? = null
    private var result: String? = null
    private var memo: String? = null

    // Extracts the text between "key={" and the last "}" of the segment
    private fun getValue(content: String, key: String): String {
        val key2 = "$key={"
        // Throws if a closing brace is missing. formatResult catches this and returns null.
        return content.substring(content.indexOf(key2) + key2.length, content.lastIndexOf("}"))
    }

    fun formatResult(rawResult: String): AliPayAppResult? {
        // Cleared first, so a key missing from this result does not keep the previous payment's
        // value (a stale "9000" would report a false success).
        resultStatus = null
        result = null
        memo = null
        try {
            // For example, "resultStatus={9000};memo={}" splits into two segments, one per key.
            val strings = rawResult.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (value in strings) {
                if (value.contains("resultStatus")) {
                    resultStatus = getValue(value, "resultStatus")
                }
                if (value.contains("result={")) {
                    result = getValue(value, "result")
                }
                if (value.contains("memo")) {
                    memo = getValue(value, "memo")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return this
    }

    fun formatResultV2(rawResult: Map<String?, String?>): AliPayAppResult? {
        resultStatus = null
        result = null
        memo = null
        try {
            for (key in rawResult.keys) {
                if (TextUtils.equals(key, "resultStatus")) {
                    // A null key never matches, and unknown keys are ignored.
                    resultStatus = rawResult[key]
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult[key]
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult[key]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return this
    }
}
