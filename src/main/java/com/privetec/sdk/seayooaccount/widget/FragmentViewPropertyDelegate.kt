/*
 * Lazily finds a view in a fragment for a delegated property and caches it once found. The id is
 * the constructor's positive viewId, else resolved from the given resource name, else from a name
 * built out of the fragment class and property names. Failures are printed and yield null.
 */
package com.privetec.sdk.seayooaccount.widget

import android.view.View

import androidx.fragment.app.Fragment

import com.privetec.sdk.core.utils.camelToUnderscore
import com.privetec.sdk.core.utils.getId

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewPropertyDelegate<T : View>(
    private var viewId: Int = 0
) : ReadOnlyProperty<Fragment, T> {
    private var viewIdName: String = ""
    private var targetView: T? = null

    constructor(idName: String) : this(0) {
        viewIdName = idName
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Only a found view is cached, so while the lookup yields null, such as before the
        // fragment's view exists, each read tries again.
        if (targetView == null) {
            var view: View? = null
            try {
                var id = viewId
                if (id <= 0) {
                    id = when {
                        viewIdName.isNotEmpty() -> viewIdName.getId(thisRef.requireContext())
                        else -> {
                            val idName = buildResourceIdName(thisRef::class.simpleName!!, property.name)
                            idName.getId(thisRef.requireContext())
                        }
                    }
                }
                view = thisRef.view?.findViewById(id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            targetView = view as T?
        }

        return targetView as T
    }

    /**
     * Converts both names with camelToUnderscore and joins them with an underscore.
     */
    private fun buildResourceIdName(className: String, propertyName: String): String {
        return "${className.camelToUnderscore()}_${propertyName.camelToUnderscore()}"
    }
}
