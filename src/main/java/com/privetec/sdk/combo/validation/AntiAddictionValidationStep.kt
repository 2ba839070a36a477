/*
 * Applies the anti-addiction time limit carried in the user's fangchenmiTtl. When a TTL is
 * present, a PrivetecCredential gets a notice dialog, and the chain continues once its button is
 * pressed. Other credentials schedule the injected kick-out runnable after the TTL and continue at
 * once. Any earlier pending kick-out is removed first, and a missing TTL also cancels it.
 */
package com.privetec.sdk.combo.validation

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.FangchenmiAlertDialog
import com.privetec.sdk.core.utils.safelyShow

/**
 * 防沉迷校验
 */
class AntiAddictionValidationStep(
    private val credential: Credential,
    private val kickOutRunnable: Runnable,
    private var fangchenmiDialog: FangchenmiAlertDialog? = null
): ValidationStep {
    private val TAG = "AntiAddictionValidationStep"
    /**
     * Bound to the main looper, so the kick-out runnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun validate(activity: Activity, user: User, callback: ValidationCallback){
        LogUtils.info(
            TAG, "user.fangchenmiTtl = ${user.fangchenmiTtl}",
            extra = mapOf(
                "combo.combo_id" to user.comboId,
                "combo.idp" to user.idp
            )
        )

        user.fangchenmiTtl?.let {
            val unitTime = it.toInt()
            // Cancels a kick-out scheduled by an earlier login so that only the newest TTL
            // applies.
            handler.removeCallbacks(kickOutRunnable)
            when (credential) {
                is PrivetecCredential -> {
                    // 平台登录 后续逻辑
                    showAntiAddictionDialog(activity, user) {
                        callback.onSuccess(user)
                    }
                }
                else -> {
                    LogUtils.info(TAG, "postDelayed kickOut $unitTime")
                    // 其他渠道登录后， 认定 TTL 为后续延迟执行踢出指定，因此后续逻辑为 登录校验成功
                    handler.postDelayed(kickOutRunnable, unitTime * 1000.toLong())
                    callback.onSuccess(user)
                }
            }
        } ?: run {
            handler.removeCallbacks(kickOutRunnable)
            callback.onSuccess(user)
        }
    }

    private fun showAntiAddictionDialog(activity: Activity, user: User, successAction: (user: User) -> Unit) {
        fangchenmiDialog = FangchenmiAlertDialog(activity).apply {
            setKnowBtnClickListener(object : FangchenmiAlertDialog.FangchenmiAlertDialogListener {
                override fun onClickListener() {
                    // Drops the dialog reference before the chain moves on.
                    fangchenmiDialog = null
                    successAction(user)
                }
            })
            safelyShow()
        }
    }
}
