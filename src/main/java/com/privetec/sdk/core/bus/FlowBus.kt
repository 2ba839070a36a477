/*
 * Routes named events through EventManager wrappers: init runs the Initializer, register binds a
 * host class's wrappers to the host, unregister detaches a host's wrappers, and post forwards
 * data, with an optional delay, to the wrapper found by name.
 */
package com.privetec.sdk.core.bus

import com.privetec.sdk.core.bus.inline.EventManager
import com.privetec.sdk.core.bus.inline.EventWrapper
import com.privetec.sdk.core.bus.inline.Initializer
import com.privetec.sdk.core.utils.LogUtils

object FlowBus {
    private val mInitializer = Initializer()

    fun init() {
        mInitializer.initialize()
    }

    /**
     * Looks the wrappers up by the host object itself, whereas register keys them by the host's
     * class name.
     */
    fun unregister(host: Any) {
        val it = EventManager.getEventList(host).listIterator()
        while (it.hasNext()) {
            val event: EventWrapper<*> = it.next()
            event.unregister()
        }
    }

    /**
     * Does nothing when the host is already registered or its class has no wrappers.
     */
    fun register(host: Any) {
        if (EventManager.isRegistered(host)) return
        val key: String = host.javaClass.name
        val eventList = EventManager.getEventList(key)
        if (eventList.isEmpty()) return
        for (item in eventList) {
            item.register(host)
        }
    }

    fun post(event: String, delay: Long = 0) {
        // The payload is a fresh Any instance.
        val data = Any()
        val eventWrapper = EventManager.get(event)
        val message = "event=$eventWrapper, data=$data (${data::class.java.name}), delay=${delay}L"
        if (eventWrapper == null) {
            LogUtils.d({ BUS_TAG }, { "post fail, logMessage: $message" })
            return
        }
        LogUtils.d({ BUS_TAG }, { "post success, logMessage: $message" })
        eventWrapper.post(data, delay)
    }

    /**
     * Reified T lets the log name the payload's declared type; unknown event names are logged and
     * dropped.
     */
    inline fun <reified T : Any> post(event: String, data: T, delay: Long = 0) {
        val eventWrapper = EventManager.get(event)
        val message = "event=$eventWrapper, data=$data (${T::class.java.name}), delay=${delay}L"
        if (eventWrapper == null) {
            LogUtils.d({ BUS_TAG }, { "post fail, logMessage: $message" })
            return
        }
        LogUtils.d({ BUS_TAG }, { "post success, logMessage: $message" })
        eventWrapper.post(data, delay)
    }
}
