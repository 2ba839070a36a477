/*
 * Keeps a process-wide list of event subscriptions, each tying a host class name to a named shared
 * flow and a callback. Entries with the same event name share one flow, created on first add, and
 * the lookups search the list by host, host class or event name.
 */
package com.privetec.sdk.core.bus.inline

import com.privetec.sdk.core.utils.LogUtils
import kotlinx.coroutines.flow.MutableSharedFlow

object EventManager {

    /**
     * add appends without checking for an existing entry, so one host class can hold several
     * entries for the same event.
     */
    private val eventList = mutableListOf<EventWrapper>()

    fun isRegistered(host: Any): Boolean {
        eventList.forEach {
            if (it.host == host) {
                return true
            }
        }
        return false
    }

    fun getEventList(hostClass: String): List<EventWrapper> {
        return eventList.filter {
            it.hostClass == hostClass
        }.toList()
    }

    fun getEventList(host: Any): List<EventWrapper> {
        return eventList.filter {
            it.host == host
        }.toList()
    }

    /**
     * Returns the first match, and any match carries the same flow because add reuses it for a
     * repeated event name.
     */
    fun get(event: String): EventWrapper? {
        return eventList.find {
            it.flow.event == event
        }
    }

    fun add(
        hostClass: String,
        event: String,
        paramType: String,
        isSticky: Boolean = false,
        callback: (Any?, Any?) -> Unit
    ) {
        // Reuse the flow of an already registered event, otherwise create one; sticky events replay the last value
        val eventFlow = eventList.find {
            // On reuse, this call's isSticky and paramType are ignored and the flow keeps its
            // first settings.
            it.flow.event == event
        }?.flow ?: FlowWrapper(
            event,
            paramType,
            MutableSharedFlow(
                if (isSticky) 1 else 0,
                extraBufferCapacity = Int.MAX_VALUE
            )
        )
        val eventWrapper = EventWrapper(hostClass, eventFlow, callback)
        eventList.add(eventWrapper)
        LogUtils.d({ "FlowBusTag" }, { "add event: ${eventWrapper}" })
    }

}
