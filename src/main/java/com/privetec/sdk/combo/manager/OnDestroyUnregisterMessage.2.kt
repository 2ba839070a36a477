package com.privetec.sdk.combo.manager

/**
 * Fixed text only; logging it does not unregister anything by itself.
 */
internal object OnDestroyUnregisterMessage : () -> String {

    override fun invoke(): String {
        return "EventBus.unregister(this)"
    }
}
