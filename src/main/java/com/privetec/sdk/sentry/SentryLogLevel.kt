/*
 * Names Sentry log levels by text and numeric rank, from OFF at 0 to FATAL at 6, and looks them up
 * by either.
 */
package com.privetec.sdk.sentry

internal enum class SentryLogLevel(val value: String, val level: Int) {
    OFF("off", 0),
    TRACE("trace", 1),
    DEBUG("debug", 2),
    INFO("info", 3),
    WARN("warn", 4),
    ERROR("error", 5),
    FATAL("fatal", 6);

    companion object {
        fun fromValue(value: String): SentryLogLevel {
            // Matching ignores case, so Warn gives WARN, and unknown text such as verbose falls
            // back to OFF.
            return values().find { it.value.equals(value, ignoreCase = true) } ?: OFF
        }

        fun fromLevel(level: Int): SentryLogLevel {
            // Ranks outside 0 to 6, such as 9, also fall back to OFF.
            return values().find { it.level == level } ?: OFF
        }
    }
}
