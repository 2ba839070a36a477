/*
 * Keeps one shared EventBus that rethrows subscriber exceptions and stays silent when an event has
 * no subscriber.
 */
package com.privetec.sdk.core.bus

import org.greenrobot.eventbus.EventBus

object Bus {

    const val tag: String = "Bus#"

    private val eventBus = EventBus.builder()
        .throwSubscriberException(true)
        .logNoSubscriberMessages(false)
        .build()

    fun post(any: Any) {
        eventBus.post(any)
    }

    fun postSticky(any: Any) {
        eventBus.postSticky(any)
    }

    fun register(any: Any) {
        // Checking first makes registering twice a no-op, where EventBus would otherwise throw.
        if (eventBus.isRegistered(any))
            return
        eventBus.register(any)
    }

    fun unregister(any: Any) {
        eventBus.unregister(any)
    }

}
