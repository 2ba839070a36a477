/*
 * Collects the context, tags, breadcrumbs, attachments, custom data and fingerprint that go with a
 * tracked event; every field is a var that can be replaced as a whole.
 */
package com.privetec.sdk.combo.model.errortracking

import java.io.File

class EventScope {
    /**
     * 上下文数据
     */
    var contextMap: MutableMap<String, Any> = mutableMapOf()

    /**
     * 标签
     */
    var tagMap: MutableMap<String, Any> = mutableMapOf()

    /**
     * 面包屑
     */
    var breadcrumbs: List<EventBreadcrumb> = mutableListOf()

    var attachments: MutableList<File> = mutableListOf()

    /**
     * 自定义数据
     */
    var extra: MutableMap<String, Any> = mutableMapOf()

    /**
     * 指纹数据
     */
    var fingerprint: List<String> = mutableListOf()

    /**
     * Rebuilt on each read, so it reflects the current contents of the fields; fingerprint is not
     * included.
     */
    val description: String
        get() = """
        EventData{ context:${contextMap} , tag:${tagMap} , breadcrumb:${breadcrumbs} ,extra:${extra} , attachment:$attachments }
    """.trimIndent()
}
