/*
 * Sealed hierarchy whose only subtype here is the singleton object Cleared.
 */
package com.privetec.sdk.combo.model

public sealed class UserEvent {
    public object Cleared : UserEvent()
}
