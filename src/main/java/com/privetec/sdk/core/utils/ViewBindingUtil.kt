/*
 * Builds a view binding from the generic type argument of the owner's superclass. It walks up from
 * the owner's own class, reads each generic superclass, and calls the first ViewBinding class's
 * static one-argument inflate, which returns an unattached root.
 */
package com.privetec.sdk.core.utils

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

object ViewBindingUtil {

    /**
     * 根据 owner 父类上的 ViewBinding 泛型参数，调用该 Binding 类的静态 inflate(LayoutInflater) 创建实例。
     * 沿父类链向上查找，直到找到第一个 ViewBinding 类型参数。
     */
    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> inflateWithGeneric(owner: Any, inflater: LayoutInflater): VB {
        var clazz: Class<*>? = owner.javaClass
        while (clazz != null) {
            val type = clazz.genericSuperclass
            if (type is ParameterizedType) {
                // Only plain class arguments are checked, so a type argument that is itself
                // parameterized or a type variable is skipped. For example, with Screen :
                // Base<ActivityLinkLayoutBinding>, this picks ActivityLinkLayoutBinding.
                val bindingClass = type.actualTypeArguments
                    .filterIsInstance<Class<*>>()
                    .firstOrNull { ViewBinding::class.java.isAssignableFrom(it) }
                if (bindingClass != null) {
                    val inflate = bindingClass.getMethod("inflate", LayoutInflater::class.java)
                    return inflate.invoke(null, inflater) as VB
                }
            }
            clazz = clazz.superclass
        }
        // Reached when no class up the chain has a ViewBinding argument.
        throw IllegalArgumentException("no ViewBinding type argument on ${owner.javaClass.name}")
    }
}
