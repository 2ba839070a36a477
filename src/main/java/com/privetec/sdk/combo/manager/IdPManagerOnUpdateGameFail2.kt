/*
 * Builds "onUpdateGameFail = " followed by the failure message's error; note the " = " separator.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.UpdateGameFailMessage

class IdPManagerOnUpdateGameFail2(private val event: UpdateGameFailMessage) : () -> String {
    override fun invoke(): String = "onUpdateGameFail = ${event.error}"
}
