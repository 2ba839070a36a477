/*
 * Sealed event type whose only case is the Closed singleton object.
 */
package com.privetec.sdk.combo.model

internal sealed class AnnouncementsEvent {
    object Closed : AnnouncementsEvent()
}
