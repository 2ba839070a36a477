package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.utils.clearLoginToken
import com.privetec.sdk.combo.view.WelcomeUserDialog
import com.privetec.sdk.core.bus.Bus

class IdPManagerShowWelcomeUserDialog1111(
    private val credential: Credential,
    private val activity: Activity
) : WelcomeUserDialog.WelcomeDialogListener {
    /**
     * Finishing the welcome dialog continues the login through loginSuccess.
     */
    override fun onFinish() {

        // 完成登录后续流程
        IdPManager.loginSuccess()
    }

    /**
     * Nothing is switched when idPMap has no PRIVETEC_ACCOUNT entry, because of the safe call.
     */
    override fun onSwitchAccountListener() {
        // The pending kickOutRunnable is cancelled first so it cannot fire during the account
        // switch.
        IdPManager.handler.removeCallbacks(IdPManager.kickOutRunnable)
        Bus.clearLoginToken(credential)
        // 如果玩家选择切换账号, 移除该 token，走账号系统登陆流程
        IdPManager.idPMap[Module.PRIVETEC_ACCOUNT]?.switchAccount(activity)
    }
}
