/*
 * Creates objects by class name through reflection and caches them per name. Also collects the
 * interfaces of a class and of its direct superclass.
 */
package com.privetec.sdk.core.utils

import com.privetec.sdk.combo.utils.LogUtils
import java.util.HashMap
import java.util.LinkedHashSet

internal object ReflectModulesUtil {

    internal fun <T> newInstance(className: String, clazz: T): Any? {
        // A failed name is cached as null, so a class that could not be built is not tried again.
        if (objectCacheMap.containsKey(className)) {
            return objectCacheMap[className]
        }
        val obj: Any? = try {
            Class.forName(className).getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        } catch (e: Exception) {
            LogUtils.error({ "Reflect" }, { "The created object for class $className is null: ${e.message}" })
            null
        }
        objectCacheMap[className] = obj
        return obj
    }

    internal fun getImplementedInterfaces(clazz: Class<*>): Set<Class<*>> {
        val hashSet = LinkedHashSet<Class<*>>()
        hashSet.addAll(clazz.interfaces)
        clazz.superclass?.let {
            // Interfaces further up the hierarchy are not added; the LinkedHashSet drops
            // duplicates and keeps order.
            hashSet.addAll(it.interfaces)
        }
        return hashSet
    }

    private val objectCacheMap = HashMap<String, Any?>()
}
