/*
 * Supplies the fixed log text naming the EventBus.unregister(this) call.
 */
package com.privetec.sdk.combo.manager

internal object OnDestroyUnregisterMessage : () -> String {
    override fun invoke(): String {
        return "EventBus.unregister(this)"
    }
}
