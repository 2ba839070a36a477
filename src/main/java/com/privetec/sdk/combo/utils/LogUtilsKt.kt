/*
 * Prints the stack trace of the lambda's Throwable, skipping null.
 */
@file:JvmName("LogUtilsKt")

package com.privetec.sdk.combo.utils

inline fun printStackTrace(e: () -> Throwable?) {
    e()?.printStackTrace()
}
