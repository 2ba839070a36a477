/*
 * Click listener for a FangchenmiAlertDialog that drops IdPManager's stored dialog, so the next
 * show request builds a new one, then starts the kick-out flow.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.KickOutMessage
import com.privetec.sdk.combo.view.FangchenmiAlertDialog

class IdPManagerSetKickOut1 : FangchenmiAlertDialog.FangchenmiAlertDialogListener {
    override fun onClickListener() {
        // 关闭弹窗
        IdPManager.fangchenmiDialog = null
        // 走玩家被踢出流程。
        IdPManager.onLoginKickOut(KickOutMessage(false))
    }
}
