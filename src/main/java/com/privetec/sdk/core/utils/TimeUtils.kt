/*
 * Converts epoch-millisecond timestamps into formatted strings, SQL Timestamps and expiry times,
 * and reports the current time and the default time zone's short name. getTimeFormat uses the
 * device's default zone, while timeToUTC always renders in UTC, and both format with an English
 * locale.
 */
package com.privetec.sdk.core.utils

import android.os.Build
import com.privetec.sdk.combo.utils.printStackTrace
import androidx.annotation.RequiresApi
import java.sql.Timestamp
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object TimeUtils {
    private const val DEFAULT_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * 当前时间（ms）
     */
    fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getTimeFormat(
        milliseconds: Long,
        pattern: String = DEFAULT_TIME_PATTERN
    ): String {
        // Going through Instant to LocalDateTime in the device zone means the same value prints
        // differently per zone; for example, 0 prints "1970-01-01 08:00:00" in UTC+8.
        val instant = Instant.ofEpochMilli(milliseconds)
        val formatter = DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)
        return formatter.format(
            LocalDateTime.ofInstant(
                instant,
                ZoneId.systemDefault()
            )
        )
    }

    /**
     * 将毫秒时间戳转换为 Timestamp
     * @param milliseconds 毫秒时间戳
     * @return Timestamp
     */
    fun getCurrentTimeToStamp(milliseconds: Long): Timestamp {
        return Timestamp(milliseconds)
    }

    /**
     * 转成 UTC 时间
     */
    fun timeToUTC(time: Long): String {
        val utc = "EEE, d MMM yyyy HH:mm:ss zzz"
        val sdf: DateFormat = SimpleDateFormat(utc, Locale.ENGLISH)
        // Fixing the zone makes the output independent of the device setting, and zzz then prints
        // "UTC".
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date(time))
    }

    /**
     * 获取当前时区的简称
     * @return 时区简称，失败时返回空串
     */
    fun getCurrentTimeZone(): String {
        return try {
            TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        } catch (e: Exception) {
            printStackTrace { e }
            ""
        }
    }

    fun getExpirationTimeMillis(durationInSeconds: Int): Long {
        // Multiplying by 1000L widens to Long before the product, so 3600 seconds adds 3,600,000
        // ms without Int overflow.
        return getCurrentTimeMillis() + durationInSeconds * 1000L
    }
}
