/*
 * Invokes a suspend function chosen by class and method name at runtime: it loads the class, takes
 * the first function of that name declared directly on it, builds a fresh receiver with
 * createInstance and awaits the call. Returns null when no function of that name exists.
 */
package com.privetec.sdk.core.utils

import com.privetec.sdk.combo.utils.LogUtils
import kotlin.reflect.full.callSuspend
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.declaredFunctions

// 解决非常规的反射调用
object KotlinReflect {
    @Suppress("UNCHECKED_CAST")
    suspend fun callSuspend(className: String, method: String, objects: Array<Any>?): Any? {
        val clazz = Class.forName(className)
        val kClass = clazz.kotlin
        LogUtils.debug({ "KotlinReflect" }, { "kClass: $kClass" })
        val functions = kClass.declaredFunctions.filter {
            it.name == method
        }
        LogUtils.debug({ "KotlinReflect" }, { "functions: $functions" })
        if (functions.isNotEmpty()) {
            LogUtils.debug({ "KotlinReflect" }, { "functions[0]: ${functions[0].name}, kClass: ${kClass.objectInstance}" })
            if (objects.isNullOrEmpty()) {
                // createInstance needs a constructor without required parameters.
                return functions[0].callSuspend(kClass.createInstance())
            }

            return functions[0].callSuspend(kClass.createInstance(), *objects)
        }
        return null
    }
}
