/*
 * Spaces 3-4-4 digit runs, so 13812345678 becomes 138 1234 5678; null or empty input gives an
 * empty string.
 */
package com.privetec.sdk.seayooaccount.utils

object StringFormatter {

    fun formatPhone(phone: String?): String {
        if (phone.isNullOrEmpty()) return ""
        val regex = "(\\d{3})(\\d{4})(\\d{4})".toRegex()
        return regex.replace(phone, "$1 $2 $3")
    }
}
