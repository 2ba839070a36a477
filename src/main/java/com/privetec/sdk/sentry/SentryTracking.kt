/*
 * Connects the SDK's error-tracking and logging interfaces to the Sentry Android SDK. setup checks
 * the configuration and initializes Sentry once, passing a logger that copies Sentry's own
 * diagnostics to Logcat. After that, captured exceptions and messages can carry an EventScope,
 * which configureScope copies onto that one event, while the set* methods write to Sentry's global
 * scope. The six level methods check the configured log level, build a key=value message and send
 * a structured log. Each log's attributes merge the caller's map, the params stored by
 * setSuperParams and the current IdPManager user's comboId.
 */
package com.privetec.sdk.sentry

import android.content.Context
import android.util.Log
import com.privetec.sdk.combo.interfaces.IErrorTracking
import com.privetec.sdk.combo.interfaces.LogInterface
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.errortracking.EventBreadcrumb
import com.privetec.sdk.combo.model.errortracking.EventLevel
import com.privetec.sdk.combo.model.errortracking.EventScope
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.StackTrace
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.AppUtils
import io.sentry.Attachment
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.SentryAttributes
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.logger.SentryLogParameters
import java.io.File

internal class SentryTracking : IErrorTracking, LogInterface {
    private val tag = "SentryTracking# ";

    /**
     * Passed to SentryAndroid.init; isEnabled ignores the level and returns the debug flag, so
     * Sentry's diagnostics are either all printed or none.
     */
    private val sentryLogger: ILogger = object : ILogger {
        override fun isEnabled(level: SentryLevel?): Boolean {
            return SentryConfiguration.debug
        }

        // String.format runs only when args are present, so a message holding '%' with no args is
        // printed as it is and never parsed as a format.
        override fun log(level: SentryLevel, message: String, vararg args: Any?) {
            printLog(level, "$level , ${if (args.isEmpty()) message else String.format(message, *args)}")
        }

        override fun log(level: SentryLevel, message: String, throwable: Throwable?) {
            printLog(level, "$level , $message , $throwable")
        }

        override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) {
            printLog(level, "$level ,  $throwable , ${if (args.isEmpty()) message else String.format(message, *args)}");
        }

        // Any other level, including null, is dropped without output.
        private fun printLog(level: SentryLevel?, message: String?){
            val logMessageText = "sentryLog : [ $message ]"
            when (level) {
                SentryLevel.DEBUG -> Log.d(tag, logMessageText)
                SentryLevel.INFO -> Log.i(tag, logMessageText)
                SentryLevel.WARNING -> Log.w(tag, logMessageText)
                SentryLevel.ERROR, SentryLevel.FATAL -> Log.e(tag, logMessageText)
                else -> {
                }
            }
        }
    }

    /**
     * Written only by setSuperParams and read by mergeAttributes on every log call; nothing
     * removes keys, so entries stay for the life of this object.
     */
    private val logAttributes = HashMap<String, Any?>()

    /**
     * Both the enabled flag and a non-empty DSN are required; if either is missing, initialize is
     * never called.
     */
    override fun setup(context: Context) {
        val enabled = SentryConfiguration.enabled
        val dsn = SentryConfiguration.sentryDsn
        if (enabled && dsn.isNotEmpty()) {
            LogUtils.debug({tag},{"Using cached sentry data to initialize sentry"})
            initialize(context)
        } else {
            LogUtils.warn({tag},{"Sentry track disabled, initialization skipped"})
        }
    }

    /**
     * With a scope, the callback applies contexts, tags, breadcrumbs and attachments to this event
     * only; the scope's fingerprint is passed only by captureMessage.
     */
    override fun captureException(throwable: Throwable, scope: EventScope?) {
        LogUtils.debug({tag},{"trackException : [ ${throwable.message} ]"})
        if (scope == null) {
            Sentry.captureException(throwable)
        } else {
            Sentry.captureException(throwable) { sentryScope: IScope ->
                configureScope(
                    sentryScope,
                    scope.contextMap,
                    scope.tagMap,
                    scope.breadcrumbs,
                    scope.attachments
                )
            }
        }
    }

    /**
     * toSentryLevel runs before capture and throws if eventLevel has no matching SentryLevel name.
     */
    override fun captureMessage(message: String, eventLevel: EventLevel, scope: EventScope?) {
        LogUtils.debug({tag},{"trackMessage : [ $message , $eventLevel , ${scope?.description} ]"})
        if (scope == null) {
            Sentry.captureMessage(message, toSentryLevel(eventLevel))
        } else {
            Sentry.captureMessage(message, toSentryLevel(eventLevel)) { sentryScope: IScope ->
                configureScope(
                    sentryScope,
                    scope.contextMap,
                    scope.tagMap,
                    scope.breadcrumbs,
                    scope.attachments,
                    fingerprint = scope.fingerprint
                )
            }
        }
    }

    /**
     * Every part defaults to null, so callers pass only what they need by name, and null or empty
     * parts are skipped. Contexts, tags and extras overwrite an existing key, breadcrumbs and
     * attachments are appended, and a fingerprint replaces the current one.
     */
    private fun configureScope(
        scope: IScope,
        contexts: Map<String, Any?>? = null,
        tags: Map<String, Any?>? = null,
        breadcrumbs: List<EventBreadcrumb>? = null,
        attachments: List<File>? = null,
        extras: Map<String, String>? = null,
        fingerprint: List<String>? = null
    ) {
        if (!contexts.isNullOrEmpty()) {
            for ((key: String, value: Any?) in contexts) {
                // Each entry has its own try, so one failing context is printed and the remaining
                // entries are still applied.
                try {
                    // The type branches pick the matching setContexts overload. Anything else
                    // falls through to the general overload, which takes no null: a null is skipped.
                    when (value) {
                        is String -> scope.setContexts(key, value)
                        is Int -> scope.setContexts(key, value)
                        is Long -> scope.setContexts(key, value)
                        is Float -> scope.setContexts(key, value)
                        is Double -> scope.setContexts(key, value)
                        is Boolean -> scope.setContexts(key, value)
                        else -> if (value != null) scope.setContexts(key, value)
                    }
                } catch (e: Exception) {
                    printStackTrace {e}
                }
            }
        }
        if (!tags.isNullOrEmpty()) {
            for ((key: String, value: Any?) in tags) {
                // toString turns a null value into the text "null" rather than skipping the tag.
                scope.setTag(key, value.toString())
            }
        }

        if (!breadcrumbs.isNullOrEmpty()) {
            for (breadcrumb: EventBreadcrumb in breadcrumbs) {
                val sentryBreadcrumb = Breadcrumb(breadcrumb.message)
                sentryBreadcrumb.category = breadcrumb.category
                // Like the event level, this throws if the breadcrumb level's name is not a
                // SentryLevel constant.
                sentryBreadcrumb.level = toSentryLevel(breadcrumb.level)
                val extra = breadcrumb.extra
                if (!extra.isNullOrEmpty()) {
                    for ((key: String, value: Any?) in extra) {
                        sentryBreadcrumb.setData(key, value)
                    }
                }
                scope.addBreadcrumb(sentryBreadcrumb)
            }
        }
        if (!attachments.isNullOrEmpty()) {
            for (file: File in attachments) {
                // A file that does not exist when the event is captured is skipped without any log
                // line.
                if (file.exists()) {
                    LogUtils.debug({tag},{"adding the attachment file: ${file.absolutePath}"})
                    scope.addAttachment(Attachment(file.absolutePath))
                }
            }
        }
        if (!extras.isNullOrEmpty()) {
            for (entry: Map.Entry<String, String> in extras.entries) {
                // Only the scope-based path uses extras; the public setExtra writes through
                // Sentry.setExtra instead.
                scope.setExtra(entry.key, entry.value)
            }
        }
        if (!fingerprint.isNullOrEmpty()) {
            scope.setFingerprint(fingerprint)
        }
    }

    private fun formatLogMessage(
        message: String, trace: StackTrace?
    ): String {
        val logMessage = StringBuilder()
        logMessage.append("module=" + (trace?.domain ?: "combo"))
        logMessage.append(" ")
        if (trace != null) {
            logMessage.append("caller=" + trace.simpleClassName + "#" + trace.methodName + "#" + trace.lineNumber)
            logMessage.append(" ")
        }
        // Escape quotes and drop '=' so the key=value layout stays parseable
        logMessage.append("message=" + message.replace("\"", "\\\"").replace("=", ""))

        return logMessage.toString()
    }

    /**
     * Any Exception or Error thrown while initializing is printed and swallowed, so setup never
     * throws and the host continues without Sentry.
     */
    private fun initialize(context: Context) {
        try {
            LogUtils.info({tag},{"initialize(...) called"})
            // Version code 42 and name 1.2.0 give the release 42_1.2.0.
            val versionInfo =
                AppUtils.getAppVersionCode(context) + "_" + AppUtils.getAppVersionName(context)
            val sentryEnv = SentryConfiguration.environment
            LogUtils.info({tag},{"Initialize [ $versionInfo , $sentryEnv ]"})
            LogUtils.info({tag},{"sentryDsn: ${SentryConfiguration.sentryDsn}"})
            SentryAndroid.init(context, sentryLogger, Sentry.OptionsConfiguration { options ->
                if (SentryConfiguration.sentryDsn.isNotBlank()) {
                    options.dsn = SentryConfiguration.sentryDsn
                }
                if (versionInfo.isNotBlank()) {
                    options.release = versionInfo
                }
                if (sentryEnv.isNotBlank()) {
                    LogUtils.debug({tag},{"Sentry environment: $sentryEnv"})
                    options.environment = sentryEnv
                }
                options.isEnableScopeSync = true
                options.isDebug = SentryConfiguration.debug
                // Sentry keeps its cache under the app's cache directory.
                options.cacheDirPath = context.cacheDir.absolutePath
                options.isSendDefaultPii = SentryConfiguration.isSendDefaultPii
                // Log sending is turned off only when the configured level equals OFF's value; for
                // any other level, isLoggable does the per-call filtering.
                options.logs.isEnabled = SentryLogLevel.OFF.value != SentryConfiguration.logLevel
            })
        } catch (e: Exception) {
            printStackTrace {e}
        } catch (e: Error) {
            printStackTrace {e}
        }
    }

    /**
     * The event levels carry Sentry's own level names (INFO, WARNING, ERROR, ...).
     */
    private fun toSentryLevel(level: EventLevel): SentryLevel {
        // valueOf throws IllegalArgumentException when the name has no SentryLevel constant.
        return SentryLevel.valueOf(level.name)
    }

    private fun isLoggable(targetLogLevel: SentryLogLevel): Boolean {
        // A call passes when the configured level's number is at most the target's number, so
        // raising the configured threshold drops the targets with lower numbers.
        return SentryLogLevel.fromValue(SentryConfiguration.logLevel).level <= targetLogLevel.level
    }

    /**
     * Later putAll calls win on duplicate keys. With params {a=1} and super params {a=2}, a ends
     * as 2. The user's comboId is written last, so it overrides a combo.combo_id key from either
     * source.
     */
    private fun mergeAttributes(params: Map<String, Any?>?): Map<String, Any?> {
        val allAttributes = hashMapOf<String, Any?>()
        if (params != null) {
            allAttributes.putAll(params)
        }
        allAttributes.putAll(logAttributes)

        val user = IdPManager.user
        if (user != null) {
            allAttributes["combo.combo_id"] = user.comboId
        }

        return allAttributes
    }


    /**
     * The tag argument is not used. The caller's map goes into the merged attributes and is also
     * passed after the message as a log argument. error, fatal, info, trace and warn below do the
     * same, differing only in level.
     */
    override fun debug(tag: String, message: String, map: Map<String, Any>?, trace: StackTrace?) {
        if (isLoggable(SentryLogLevel.DEBUG)) {
            val logMessage = formatLogMessage(message, trace)

            Sentry
                .logger()
                .log(
                    io.sentry.SentryLogLevel.DEBUG,
                    SentryLogParameters.create(SentryAttributes.fromMap(
                        mergeAttributes(map))),
                        logMessage, map)
        }
    }

    /**
     * Same steps as debug, with ERROR as both the filter target and the Sentry log level.
     */
    override fun error(tag: String, message: String, map: Map<String, Any>?, trace: StackTrace?) {
        if (isLoggable(SentryLogLevel.ERROR)) {
            val logMessage = formatLogMessage(message, trace)
            Sentry
                .logger()
                .log(
                    io.sentry.SentryLogLevel.ERROR,
                    SentryLogParameters.create(SentryAttributes.fromMap(
                        mergeAttributes(map))),
                    logMessage, map)
        }
    }

    /**
     * Same steps as debug, with FATAL as both the filter target and the Sentry log level.
     */
    override fun fatal(tag: String, message: String, map: Map<String, Any>?, trace: StackTrace?) {
        if (isLoggable(SentryLogLevel.FATAL)) {
            val logMessage = formatLogMessage(message, trace)

            Sentry
                .logger()
                .log(
                    io.sentry.SentryLogLevel.FATAL,
                    SentryLogParameters.create(SentryAttributes.fromMap(
                        mergeAttributes(map))),
                    logMessage, map)
        }
    }

    /**
     * Same steps as debug, with INFO as both the filter target and the Sentry log level.
     */
    override fun info(tag: String, message: String, map: Map<String, Any>?, trace: StackTrace?) {
        if (isLoggable(SentryLogLevel.INFO)) {
            val logMessage = formatLogMessage(message, trace)

            Sentry
                .logger()
                .log(
                    io.sentry.SentryLogLevel.INFO,
                    SentryLogParameters.create(SentryAttributes.fromMap(
                        mergeAttributes(map))),
                    logMessage, map)
        }
    }

    /**
     * Same steps as debug, with TRACE as both the filter target and the Sentry log level.
     */
    override fun trace(tag: String, message: String, map: Map<String, Any>?, trace: StackTrace?) {
        if (isLoggable(SentryLogLevel.TRACE)) {
            val logMessage = formatLogMessage(message, trace)

            Sentry
                .logger()
                .log(
                    io.sentry.SentryLogLevel.TRACE,
                    SentryLogParameters.create(SentryAttributes.fromMap(
                        mergeAttributes(map))),
                    logMessage, map)
        }
    }

    /**
     * Same steps as debug, with WARN as both the filter target and the Sentry log level.
     */
    override fun warn(tag: String, message: String, map: Map<String, Any>?, trace: StackTrace?) {
        if (isLoggable(SentryLogLevel.WARN)) {
            val logMessage = formatLogMessage(message, trace)

            Sentry
                .logger()
                .log(
                    io.sentry.SentryLogLevel.WARN,
                    SentryLogParameters.create(SentryAttributes.fromMap(
                        mergeAttributes(map))),
                    logMessage, map)
        }
    }

    /**
     * Builds a new User each time, so fields set by an earlier call and not passed here are not
     * kept.
     */
    override fun setUser(id: String, map: Map<String, String>?) {
        val user = io.sentry.protocol.User()
        user.id = id
        user.data = map
        Sentry.setUser(user)
    }

    /**
     * Adds to the global scope, so the breadcrumbs go with every later event, not just the next
     * one.
     */
    override fun setBreadcrumbs(breadcrumbs: List<EventBreadcrumb>) {
        Sentry.configureScope { scope ->
            configureScope(
                scope,
                breadcrumbs = breadcrumbs)
        };
    }

    override fun setContexts(contextMap: Map<String, Any?>) {
        Sentry.configureScope { scope -> configureScope(scope, contexts = contextMap) };
    }

    /**
     * Writes each entry straight to the global scope; a key set earlier is overwritten.
     */
    override fun setExtra(extra: Map<String, String>) {
        for (entry: Map.Entry<String, String> in extra.entries) {
                Sentry.setExtra(entry.key, entry.value)
        }
    }

    /**
     * Values are already strings, so unlike configureScope no toString conversion happens here.
     */
    override fun setTags(tagMap: Map<String, String>) {
        for (entry: Map.Entry<String, String> in tagMap.entries) {
            Sentry.setTag(entry.key, entry.value)
        }
    }

    override fun setFingerprint(fingerprint: List<String>) {
        // Replaces the global fingerprint for every later event, as long as the list is not empty.
        Sentry.configureScope { scope -> configureScope(scope, fingerprint = fingerprint) }
    }

    /**
     * A key passed again overwrites the earlier value. These params reach only the log methods
     * through mergeAttributes, not captured exceptions or messages.
     */
    override fun setSuperParams(params: Map<String, Any>) {
        logAttributes.putAll(params)
    }
}
