/*
 * Holds one error-tracking breadcrumb: a message plus category, level and optional extra data,
 * defaulting to category "combo" at INFO level.
 */
package com.privetec.sdk.combo.model.errortracking

data class EventBreadcrumb(
    /**
     * 消息
     */
    var message: String,
    /**
     * 类型
     */
    var category: String = "combo",
    /**
     * 等级
     */
    var level: EventLevel = EventLevel.INFO,
    /**
     * 数据
     */
    var extra: Map<String, Any>? = null
) {
    override fun toString(): String {
        return "EventBreadcrumb(message=$message, category=$category, level=$level, extra=$extra)"
    }
}
