/*
 * Error-tracking contract covering setup, user and scope data such as tags, extras, fingerprint,
 * breadcrumbs and contexts, and capture of messages or exceptions.
 */
package com.privetec.sdk.combo.interfaces

import android.content.Context
import com.privetec.sdk.combo.model.errortracking.EventBreadcrumb
import com.privetec.sdk.combo.model.errortracking.EventLevel
import com.privetec.sdk.combo.model.errortracking.EventScope

interface IErrorTracking {
    /**
     * 初始化错误追踪的配置
     */
    fun setup(context: Context)

    /**
     * 设置用户信息
     */
    fun setUser(userId: String, extras: Map<String, String>? = null)

    fun setTags(tags: Map<String, String>)

    fun setExtra(extra: Map<String, String>)

    fun setFingerprint(fingerprint: List<String>)

    fun setBreadcrumbs(breadcrumbs: List<EventBreadcrumb>)

    /**
     * Unlike tags and extras, contexts accept values of any type, including null.
     */
    fun setContexts(contexts: Map<String, Any?>)

    /**
     * Scope defaults to null, so callers may capture with only a message and a level.
     */
    fun captureMessage(message: String, level: EventLevel, scope: EventScope? = null)

    fun captureException(e: Throwable, scope: EventScope? = null)
}
