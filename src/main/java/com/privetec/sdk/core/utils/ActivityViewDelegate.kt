/*
 * Resolves an Activity's view on first read by building a resource name from a layout prefix, or
 * from the Activity's simple class name, plus the property name. It then looks up the id, calls
 * findViewById and caches the view.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Activity 中 view 上的 property 代理
 */
class ActivityViewDelegate<T : View>(
    /**
     * 对应的 API 布局文件名
     * 如果为空白字符串，则取对应 Activity 名称
     */
    private val rootLayoutName: String = ""
) : ReadOnlyProperty<Activity, T> {
    /**
     * Stays null until a lookup yields a view, so a read after a null result searches again.
     */
    private var targetView: T? = null
    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        val result = targetView ?: kotlin.run {
            try {
                var resName = ""
                if (rootLayoutName.isNotBlank()) {
                    resName = "${rootLayoutName}_${property.name.camelToUnderscore()}"
                } else {
                    val activityName = thisRef::class.simpleName
                    resName = "${activityName.camelToUnderscore()}_${property.name.camelToUnderscore()}"
                }
                val id = resName.getId(thisRef.baseContext)
                thisRef.findViewById<T>(id)
            } catch (e: Exception) {
                throw IllegalStateException("Cannot resolve view for property ${property.name}", e)
            }
        }
        targetView = result
        // A null findViewById result is stored and then raises this exception.
        return targetView ?: throw IllegalStateException("No view found for property ${property.name}")
    }
}
