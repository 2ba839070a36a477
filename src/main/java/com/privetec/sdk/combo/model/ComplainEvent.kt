/*
 * Sealed event hierarchy whose single case is the Closed singleton object.
 */
package com.privetec.sdk.combo.model

internal sealed class ComplainEvent {
    object Closed : ComplainEvent()
}
