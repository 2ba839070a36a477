/*
 * Pairs a MutableSharedFlow with an event name and parameter type string, and forwards collect and
 * emit to that flow.
 */
package com.privetec.sdk.core.bus.inline

import kotlinx.coroutines.flow.MutableSharedFlow

data class FlowWrapper<T>(
    val event: String,
    val paramType: String,
    val flow: MutableSharedFlow<T>
) {
    /**
     * Never returns normally, because collecting a shared flow only ends by cancellation or an
     * exception.
     */
    suspend inline fun collect(crossinline action : suspend (T) -> Unit) {
        flow.collect { action(it) }
    }

    suspend fun emit(value: T) {
        flow.emit(value)
    }
}
