/*
 * Builds "onQuitFail " followed by the quit failure message's error when invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.QuitFailMessage

class IdPManagerOnQuitFail2(private val event: QuitFailMessage) : () -> String {
    override fun invoke(): String = "onQuitFail ${event.error}"
}
