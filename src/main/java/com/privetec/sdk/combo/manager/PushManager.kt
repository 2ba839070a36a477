/*
 * Forwards push calls to every IPush module registered for each Module, and keeps the latest
 * activity in a weak reference so alias and tag updates can reach the modules without holding the
 * activity alive. loadModules must run before setup, getDeviceToken or setPushData, because
 * pushMap is lateinit and reading it earlier throws.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.interfaces.IPush
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.parmeters.GlobalParameters
import java.lang.ref.WeakReference
import java.util.EnumMap

internal object PushManager {
    private const val tag: String = "PushManager"

    private lateinit var pushMap: EnumMap<Module, IPush>
    private var cacheActivity: WeakReference<Activity>? = null

    internal fun loadModules(pushMap: EnumMap<Module, IPush>) {
        this.pushMap = pushMap
    }

    fun setPushData(user: User?) {
        setAliases(user?.upushAliases)
        setTags(user?.upushTags)
    }

    fun setup(activity: Activity, distro: String) {
        // The old weak reference is cleared before it is replaced, so only the newest activity is
        // held.
        cacheActivity?.clear()
        cacheActivity = WeakReference(activity)
        pushMap.forEach {
            it.value.setup(activity, distro)
        }
    }

    fun getDeviceToken(): String? {
        val isEnabled = GlobalParameters.getBooleanValue("upush_android_enabled")
        if (!isEnabled) {
            return null
        } else {
            // EnumMap iterates in Module ordinal order, so this returns the token of the first
            // registered module, and null if the map is empty.
            for (push in pushMap) {
                return push.value.deviceToken
            }
        }
        return null
    }

    private fun setAliases(aliases: Map<String, String>?) {
        if (aliases == null || aliases.isEmpty()) {
            return
        }
        // If setup never ran or the activity has been collected, the aliases are dropped without
        // retry, and setTags behaves the same way.
        withActivity { activity ->
            pushMap.forEach {
                it.value.setAliases(activity, aliases)
            }
        }
    }

    private fun setTags(tags: Array<String>?) {
        if (tags == null || tags.isEmpty()) {
            return
        }
        withActivity { activity ->
            pushMap.forEach {
                it.value.setTags(activity, tags)
            }
        }
    }

    private inline fun withActivity(crossinline action: (Activity) -> Unit) {
        val activity = cacheActivity?.get() ?: return
        action(activity)
    }
}
