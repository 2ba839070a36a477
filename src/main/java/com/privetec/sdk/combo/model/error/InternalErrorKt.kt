@file:JvmName("InternalErrorKt")

package com.privetec.sdk.combo.model.error

/**
 * 把 InternalError 转换为特定的 Throwable, 如无法转换则返回 null
 *
 * @param clazz 期望的 Throwable 类
 */
fun <T : Throwable> InternalError?.convert(clazz: Class<T>): T? {
    // Only the direct cause is checked, not deeper ones. A null receiver or null cause gives null,
    // because isInstance(null) is false.
    return if (clazz.isInstance(this?.cause)) {
        clazz.cast(this?.cause)
    } else {
        null
    }
}

/**
 * 判断是否匹配
 *
 * @param throwable 希望匹配的类
 */
fun InternalError?.matched(throwable: Class<out Throwable>): Boolean {
    var count = 0
    var e: Throwable? = this
    // At most 5 levels are checked, counting this error itself, which also stops on a cyclic cause
    // chain. A match deeper than that returns false.
    while (e != null && count < 5) {
        if (throwable.isAssignableFrom(e.javaClass)) {
            return true
        } else {
            e = e.cause
            count++
        }
    }
    return false
}
