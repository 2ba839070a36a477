/*
 * Routes SDK log calls at six levels to LogInterface back ends kept in an EnumMap keyed by Module,
 * which starts with only a Logcat entry and is extended or overwritten through loadModules. Each
 * level function walks the map: the back end under Module.Logcat gets every message, and any other
 * back end gets it only when exclusive is true. Each delivered call carries a StackTrace for the
 * first frame outside LogUtils and java.lang.Thread, with that class's SDK subdomain. setup passes
 * shared version, distro, device and Unity fields only to back ends already loaded, so later ones
 * need setup again.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.interfaces.LogInterface
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.core.utils.DeviceUtils
import java.util.EnumMap

object LogUtils {

    /**
     * Maps a class name to its subdomain after com.privetec.sdk. For example,
     * "com.privetec.sdk.pay.PayApi" gives "pay", while core, api, or a name outside that package
     * gives "combo".
     */
    private fun extractDomain(className: String): String {
        // 取 com.privetec.sdk 之后的子域；
        // com.privetec.sdk.core 与 com.privetec.sdk.api 归属于 combo 子域
        val pattern = Regex("com\\.privetec\\.sdk\\.(\\w+)")
        // find matches anywhere in the name, and \w+ stops at the next dot, so only the first
        // segment after the prefix is taken.
        val match = pattern.find(className)
        return when (val domain = match?.groupValues?.getOrNull(1)) {
            "core", "api", null -> "combo"
            else -> domain
        }
    }

    private fun getCallerInfo(): StackTrace {
        val stackTrace = Throwable().fillInStackTrace().stackTrace
        val caller =
            stackTrace.firstOrNull {
                // Any class whose name contains "LogUtils" is skipped, which also covers the
                // LogUtilsKt facade. With those frames gone, the first frame left is the code that
                // called the log function.
                !it.className.contains("LogUtils") &&
                    !it.className.startsWith("java.lang.Thread")
            }
        // If no frame qualifies, the class and method are empty and the line is 0. That gives
        // domain "combo" and an empty simple class name.
        val cls = caller?.className ?: ""
        val fn = caller?.methodName ?: ""
        val line = caller?.lineNumber ?: 0
        val domain = extractDomain(cls)
        // For example, "com.privetec.sdk.pay.PayApi" becomes "PayApi".
        val shortClass = cls.substringAfterLast('.')
        return StackTrace(
            className = cls,
            methodName = fn,
            lineNumber = line,
            domain = domain,
            simpleClassName = shortClass
        )
    }

    /**
     * Iteration follows Module declaration order, so back ends are called in that order. By
     * default only Logcat exists, so exclusive has no effect until loadModules adds other back
     * ends.
     */
    private val logMap by lazy {
        EnumMap<Module, LogInterface>(Module::class.java).apply {
            put(Module.Logcat, Logcat())
        }
    }

    /**
     * Entries with an existing key overwrite it, including Module.Logcat, and keys absent from
     * newLogMap stay. An empty map changes nothing.
     */
    internal fun loadModules(newLogMap: EnumMap<Module, LogInterface>) {
        for ((key, value) in newLogMap) {
            logMap[key] = value
        }
    }

    /**
     * The Unity version is read from extra only when it is a String, else an empty string is used.
     * Every back end receives this same params map.
     */
    fun setup(activity: Activity, extra: Map<String, Any>) {
        val params = HashMap<String, Any>()
        params["combo.version"] = SDK_VERSION
        params["combo.distro"] = Combo.distro
        params["combo.device_id"] = DeviceUtils.getDeviceId()
        params["combo.unity_version"] = extra["combo_sdk_unity_version"] as? String ?: ""
        for (log in logMap.values) {
            log.setSuperParams(params)
        }
    }

    /** 调试级别日志 */
    fun debug(
        tag: () -> String,
        msg: () -> String?,
        exclusive: Boolean = false,
        extra: Map<String, Any>? = null
    ) {
        // The tag and msg lambdas and getCallerInfo run again for every back end that receives the
        // call, so with Logcat plus one exclusive back end they run twice. They still run when
        // Logcat later drops the level.
        logMap.forEach { (module, log) ->
            if (module == Module.Logcat) {
                log.debug(tag(), msg() ?: "", extra, getCallerInfo())
            } else if (exclusive) {
                log.debug(tag(), msg() ?: "", extra, getCallerInfo())
            }
        }
    }

    /** 调试级别日志 */
    fun debug(
        tag: String,
        msg: String?,
        exclusive: Boolean = false,
        extra: Map<String, Any>? = null
    ) {
        // A null msg becomes an empty string, and extra is passed on unchanged, possibly null.
        logMap.forEach { (module, log) ->
            if (module == Module.Logcat) {
                log.debug(tag, msg ?: "", extra, getCallerInfo())
            } else if (exclusive) {
                log.debug(tag, msg ?: "", extra, getCallerInfo())
            }
        }
    }

    /** 信息级别日志 */
    fun info(
        tag: () -> String,
        msg: () -> String?,
        exclusive: Boolean = false,
        extra: Map<String, Any>? = null
    ) {
        logMap.forEach { (module, log) ->
            if (module == Module.Logcat) {
                log.info(tag(), msg() ?: "", extra, getCallerInfo())
            } else if (exclusive) {
                log.info(tag(), msg() ?: "", extra, getCallerInfo())
            }
        }
    }

    /** 信息级别日志 */
    fun info(
        tag: String,
        msg: String?,
        exclusive: Boolean = false,
        extra: Map<String, Any>? = null
    ) {
        logMap.forEach { (module, log) ->
            if (module == Module.Logcat) {
                log.info(tag, msg ?: "", extra, getCallerInfo())
            } else if (exclusive) {
                log.info(tag, msg ?: "", extra, getCallerInfo())
            }
        }
    }

    /** 警告级别日志 */
    fun warn(
        tag: () -> String,
        msg: () -> String?,
        exclusive: Boolean = false,
        extra: Map<String, Any>? = null
    ) {
        logMap.forEach { (module, log) ->
            if (module == Module.Logcat) {
                log.warn(tag(), msg() ?: "", extra, getCallerInfo())
            } else if (exclusive) {
                log.warn(tag(), msg() ?: "", extra, getCallerInfo())
            }
        }
    }

    /** 警告级别日志 */
    fun warn(
        tag: String, msg: String?,
        exclusive: Boolean = false,
        extra: Map<String, Any>? = null
    ) {
        logMap.forEach { (module, log) ->
            if (module == Module.Logcat) {
                log.warn(tag, msg ?: "", extra, getCallerInfo())
            } else if (exclusive) {
                log.warn(tag, msg ?: "", extra, getCallerInfo())
            }
        }
    }

    /** 错误级别日志 */
    fun error(
        tag: () -> String,
        msg: () -> String?,
        exclusive: Boolean = false,
        extra: Map<String, Any>? = null
    ) {
        logMap.forEach { (module, log) ->
            if (module == Module.Logcat) {
                log.error(tag(), msg() ?: "", extra, getCallerInfo())
            } else if (exclusive) {
                log.error(tag(), msg() ?: "", extra, getCallerInfo())
            }
        }
    }

    /** 错误级别日志 */
    fun error(
        tag: String,
        msg: String?,
        exclusive: Boolean = false,
        extra: Map<String, Any>? = null
    ) {
        logMap.forEach { (module, log) ->
            if (module == Module.Logcat) {
                log.error(tag, msg ?: "", extra, getCallerInfo())
            } else if (exclusive) {
                log.error(tag, msg ?: "", extra, getCallerInfo())
            }
        }
    }

    /** 跟踪级别日志 */
    fun trace(
        tag: String, msg: String?,
        exclusive: Boolean = false,
        extra: Map<String, Any>? = null
    ) {
        // trace and fatal have only String overloads, and their routing matches the other levels.
        logMap.forEach { (module, log) ->
            if (module == Module.Logcat) {
                log.trace(tag, msg ?: "", extra, getCallerInfo())
            } else if (exclusive) {
                log.trace(tag, msg ?: "", extra, getCallerInfo())
            }
        }
    }

    /** 致命级别日志 */
    fun fatal(
        tag: String, msg: String?,
        exclusive: Boolean = false,
        extra: Map<String, Any>? = null
    ) {
        logMap.forEach { (module, log) ->
            if (module == Module.Logcat) {
                log.fatal(tag, msg ?: "", extra, getCallerInfo())
            } else if (exclusive) {
                log.fatal(tag, msg ?: "", extra, getCallerInfo())
            }
        }
    }
}
