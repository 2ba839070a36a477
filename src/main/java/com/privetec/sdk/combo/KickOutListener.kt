/*
 * Single callback for kick-out events, carrying only a success flag.
 */
package com.privetec.sdk.combo

interface KickOutListener {
    fun onKickOut(success:Boolean)
}
