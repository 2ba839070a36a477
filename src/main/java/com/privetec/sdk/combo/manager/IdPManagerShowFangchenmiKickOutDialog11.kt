/*
 * Keeps at most one stored kick-out dialog: a new FangchenmiAlertDialog is created and shown only
 * when none is stored or the stored one is no longer showing; otherwise the existing dialog just
 * gets its click listener set again.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.view.FangchenmiAlertDialog
import com.privetec.sdk.core.utils.safelyShow

object IdPManagerShowFangchenmiKickOutDialog11 : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        // 如果弹窗没有展示或者已经消失
        if (IdPManager.fangchenmiDialog == null || IdPManager.fangchenmiDialog?.isShowing == false) {
            FangchenmiAlertDialog(activity).also {
                // 设置弹窗回调
                IdPManager.setKickOut(it)
                // 显示弹窗
                it.safelyShow()
                // Stored after showing so later calls reuse it; IdPManagerSetKickOut1 resets it to
                // null on click.
                IdPManager.fangchenmiDialog = it
            }
        } else {
            // 如果弹窗已经存在
            IdPManager.fangchenmiDialog?.let { IdPManager.setKickOut(it) }
        }
    }
}
