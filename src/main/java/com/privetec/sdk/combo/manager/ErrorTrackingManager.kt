/*
 * Forwards errors, messages, breadcrumbs, user and tag data to every IErrorTracking in one shared
 * Module-keyed map. loadModules must run before any other call, because the lateinit map throws
 * UninitializedPropertyAccessException if read before it is assigned. setup then prepares each
 * tracker once with built-in tags and module versions. Each capture method builds an EventScope,
 * lets the caller fill it through an optional lambda, stamps the combo.sdk.error tag and sends the
 * event to each tracker; tracking also filters InternalError and fingerprints it.
 */
package com.privetec.sdk.combo.manager

import android.content.Context
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.interfaces.IErrorTracking
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.combo.model.error.matched
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.combo.model.errortracking.EventBreadcrumb
import com.privetec.sdk.combo.model.errortracking.EventLevel
import com.privetec.sdk.combo.model.errortracking.EventScope
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.Variant
import com.privetec.sdk.combo.utils.getCombinedModuleVersions
import com.privetec.sdk.core.utils.DeviceUtils
import java.util.EnumMap

/**
 * 错误追踪管理器
 * 1，捕获错误信息
 * 2，设置追踪相关的信息: Tags / Extra / User / Breadcrumbs
 */
object ErrorTrackingManager {
    private val tag = "ErrorTrackingManager# "
    object Constants {
        const val COMBO_ERROR = "combo.sdk.error"
        const val SDK_ANDROID_VERSION = "combo.sdk.android_version"
        const val DISTRO = "combo.distro"
        const val VARIANT = "combo.variant"
        const val DEVICE_ID = "combo.device_id"
        const val MODULE_VERSIONS = "combo.sdk.modules"
        const val IDP = "combo.idp"
    }

    /**
     * Assigned only by loadModules and read by every other public method.
     */
    private lateinit var errorTrackingMap: EnumMap<Module, IErrorTracking>

    /**
     * Never reset, so setup runs its work at most once per process.
     */
    private var initialized = false

    /**
     * The variant tag is added only when Variant.variant is neither null nor blank, so trackers
     * never get an empty variant value.
     */
    private fun createBuiltInTags(distro: String): MutableMap<String, String> {
        val builtIn = mutableMapOf<String, String>()
        builtIn[Constants.SDK_ANDROID_VERSION] = SDK_VERSION
        builtIn[Constants.DISTRO] = distro
        builtIn[Constants.DEVICE_ID] = DeviceUtils.getDeviceId()

        val variant = Variant.variant
        if (!variant.isNullOrBlank()) {
            builtIn[Constants.VARIANT] = variant
        }

        return builtIn
    }

    /**
     * Turns the module version map into one line per entry; for example {auth=1.2, pay=3.0}
     * becomes "auth/1.2\npay/3.0".
     */
    private fun getFormatModulesVersion(): String {
        val modules = getCombinedModuleVersions().entries
        return modules.joinToString("\n") { "${it.key}/${it.value}" }
    }

    private fun tracking(
        e: Throwable,
        level: EventLevel,
        func: ((eventScope: EventScope) -> Unit)? = null
    ) {
        // One scope is built before the loop and shared by all trackers, so the caller's lambda
        // runs only once per event.
        val eventScope = EventScope()
        func?.invoke(eventScope)
        for (it in errorTrackingMap) {
            if (e is InternalError) {
                // Uses the simple class name of the cause, or "InternalError" when there is no
                // cause.
                val fingerprint = e.cause?.javaClass?.simpleName
                    ?: InternalError::class.java.simpleName
                // Server errors and user cancellations are skipped, and the return leaves the
                // whole method, so trackers later in the loop get nothing either.
                if (!e.matched(ServerError::class.java) &&
                    !e.matched(UserCancelled::class.java)
                ) { //过滤服务端错误，以及用户手动取消
                    //检查第三方错误是否启用上报
                    val tracking = e.convert(ThirdPartyError::class.java)
                    // A ThirdPartyError with enableTracking false also ends the method for every
                    // tracker.
                    if (tracking != null && !tracking.enableTracking) {
                        LogUtils.info({ tag }, { "Tracking disabled for this error: $e" })
                        //不上报时直接返回
                        return
                    }
                    // For example, a cause class named Timeout with a third-party moduleName "pay"
                    // gives the fingerprint "Timeout | pay".
                    var currentFingerprint = fingerprint
                    if (tracking != null) {
                        //记录thirdPartyError
                        currentFingerprint = "$fingerprint | ${tracking.moduleName}"
                    }
                    //覆盖调用方设置的错误标签
                    eventScope.tagMap[Constants.COMBO_ERROR] = currentFingerprint
                    // Set after the caller's lambda, so both this tag and the fingerprint override
                    // anything the caller put there.
                    eventScope.fingerprint = listOf(currentFingerprint)
                    it.value.captureMessage("$currentFingerprint\n$e", level, eventScope)
                }else{
                    LogUtils.info({ tag }, { "skip upload sentry event, cause = $e" })
                    return
                }
            } else {
                // Throwables that are not InternalError skip all filtering and carry a fixed tag.
                eventScope.tagMap[Constants.COMBO_ERROR] = "UnInternalError"
                it.value.captureMessage("${e.javaClass.simpleName} \n${e.message}", level, eventScope)
            }
        }
    }

    fun captureError(throwable: Throwable, func: ((eventScope: EventScope) -> Unit)? = null) {
        tracking(throwable, EventLevel.ERROR, func)
    }

    fun captureException(throwable: Throwable, func: ((eventScope: EventScope) -> Unit)? = null) {
        // No filtering or fingerprinting here, unlike tracking; the tag is set after the lambda,
        // so the caller cannot change it.
        val eventScope = EventScope()
        func?.invoke(eventScope)
        eventScope.tagMap[Constants.COMBO_ERROR] = "ExceptionError"
        for (it in errorTrackingMap) {
            it.value.captureException(throwable, eventScope)
        }
    }

    fun captureInfo(throwable: Throwable, func: ((eventScope: EventScope) -> Unit)? = null) {
        tracking(throwable, EventLevel.INFO, func)
    }

    fun captureMessage(
        message: String,
        level: EventLevel,
        func: ((eventScope: EventScope) -> Unit)? = null
    ) {
        val eventScope = EventScope()
        func?.invoke(eventScope)
        // As in captureException, this tag always overrides the caller's value.
        eventScope.tagMap[Constants.COMBO_ERROR] = "InternalMessage"
        for (it in errorTrackingMap) {
            it.value.captureMessage(message, level, eventScope)
        }
    }

    fun captureWarning(throwable: Throwable, func: ((eventScope: EventScope) -> Unit)? = null) {
        tracking(throwable, EventLevel.WARNING, func)
    }

    fun setBreadcrumbs(breadcrumbs: List<EventBreadcrumb>) {
        for (it in errorTrackingMap) {
            it.value.setBreadcrumbs(breadcrumbs)
        }
    }

    internal fun loadModules(errorTrackingMap: EnumMap<Module, IErrorTracking>) {
        // Keeps the caller's map reference, so later changes to that map are visible here.
        this.errorTrackingMap = errorTrackingMap
    }

    /**
     * Setting User.comboId
     * and Tag.idp
     */
    fun setUser(user: User?) {
        // A null user is ignored and does not clear a user set earlier.
        if (user != null) {
            for (it in errorTrackingMap) {
                it.value.setUser(user.comboId)
                it.value.setTags(mapOf(Constants.IDP to user.idp))
            }
        }
    }

    fun setup(context: Context, distro: String) {
        // A second call is skipped even if distro differs.
        if (initialized) {
            LogUtils.info({ tag }, { "already initialized, skipping setup" })
            return
        }

        val builtInTagMap = createBuiltInTags(distro)
        val extraTagMap = mapOf(Constants.MODULE_VERSIONS to getFormatModulesVersion())

        for (it in errorTrackingMap) {
            val tracking = it.value
            // Per tracker, setup runs before tags and extra are applied.
            tracking.setup(context)
            tracking.setTags(builtInTagMap)
            tracking.setExtra(extraTagMap)
        }

        // Set only after every tracker finishes; if one throws, a later call repeats setup on all
        // trackers.
        initialized = true
    }
}
