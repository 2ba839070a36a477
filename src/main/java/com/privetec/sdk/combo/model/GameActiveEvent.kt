/*
 * Fieldless marker class; instances are distinct, since equality is by reference.
 */
package com.privetec.sdk.combo.model

internal class GameActiveEvent {
}
