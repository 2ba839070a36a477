package com.privetec.sdk.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期时间格式化工具类
 */
object DateUtils {
    
    // 默认格式：yyyy-MM-dd HH:mm:ss
    private const val DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

    private const val TAG = "DateUtils# "
    
    /**
     * 将时间戳（秒）转换为格式化的日期字符串
     * @param timestampSeconds 时间戳（秒）
     * @return 格式化的日期字符串，格式为 "yyyy-MM-dd HH:mm:ss"
     */
    fun formatDate(timestampSeconds: Long): String {
        return formatDateTime(timestampSeconds, DEFAULT_DATE_TIME_FORMAT)
    }
    
    /**
     * 将时间戳（秒）转换为格式化的日期字符串
     * @param timestampSeconds 时间戳（秒）
     * @param format 日期格式，默认为 "yyyy-MM-dd HH:mm:ss"
     * @return 格式化的日期字符串
     */
    fun formatDateTime(timestampSeconds: Long, format: String = DEFAULT_DATE_TIME_FORMAT): String {
        // Zero and negative timestamps give an empty string rather than a date at or before the
        // epoch.
        return if (timestampSeconds > 0) {
            val timestampMillis = timestampSeconds * 1000 // 转换为毫秒
            try {
                // A fresh formatter per call avoids sharing SimpleDateFormat, which is not
                // thread-safe. An invalid pattern throws and yields an empty string. Output uses
                // the default time zone.
                val sdf = SimpleDateFormat(format, Locale.getDefault())
                sdf.format(Date(timestampMillis))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }
    }
    
    /**
     * 将时间戳（秒）转换为完整的日期时间字符串
     * @param timestampSeconds 时间戳（秒）
     * @return 格式化的完整日期时间字符串，格式为 "yyyy-MM-dd HH:mm:ss"
     */
    fun formatFullDateTime(timestampSeconds: Long): String {
        return formatDateTime(timestampSeconds, DEFAULT_DATE_TIME_FORMAT)
    }
    
    /**
     * 将时间戳（秒）转换为仅包含时间的字符串
     * @param timestampSeconds 时间戳（秒）
     * @return 格式化的时间字符串，格式为 "HH:mm:ss"
     */
    fun formatTime(timestampSeconds: Long): String {
        return formatDateTime(timestampSeconds, "HH:mm:ss")
    }
    
    /**
     * 获取当前时间的时间戳（秒）
     * @return 当前时间戳（秒）
     */
    fun getCurrentTimestampSeconds(): Long {
        // Integer division truncates, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000
    }
}
