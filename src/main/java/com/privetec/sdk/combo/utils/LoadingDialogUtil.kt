/*
 * Holds one loading dialog for the whole process, tied to a single activity. setup must run before
 * show, because show does nothing while activityReference is null. show schedules a delayed
 * display on the main dispatcher and cancels any pending one. dismiss cancels the pending job
 * before hiding the dialog, so dismissing during the delay stops it from appearing. destroy also
 * drops the dialog and the activity reference, so setup is needed again afterwards.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.core.utils.safelyShow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal object LoadingDialogUtil {

    private const val tag = "loading"
    /**
     * The reference is weak so this static object does not keep the activity alive; once the
     * activity is collected, show returns null.
     */
    private var activityReference: WeakReference<Activity>? = null
    private var loadingDialog: LoadingDialog? = null
    private var showJob: Job? = null

    private fun isValidContext(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }
    fun destroy() {
        showJob?.cancel()
        showJob = null
        loadingDialog?.dismiss()
        loadingDialog = null
        activityReference?.clear()
        activityReference = null
    }
    fun dismiss() {
        LogUtils.info(tag, "dismiss")
        showJob?.cancel()
        showJob = null
        loadingDialog?.run {
            if (isShowing) dismiss()
        }
    }
    fun setup(activity: Activity) {
        activityReference = WeakReference(activity)
        // This replaces any earlier dialog reference without dismissing the old dialog.
        loadingDialog = LoadingDialog(activity)
    }
    /**
     * Returns null when no activity is available and Unit otherwise; the result does not say
     * whether the dialog was actually shown.
     */
    fun show(delayTime: Long = 0L): Unit? =
        activityReference?.get()?.let { activity ->
            LogUtils.info(tag, "show delayTime = $delayTime")
            showJob?.cancel()
            showJob = CoroutineScope(Dispatchers.Main).launch {
                LogUtils.info(tag, "showJob launch delayTime = $delayTime")
                delay(delayTime)
                // These checks run after the delay. An activity that finished during the wait, or
                // a destroy() that cleared the dialog, stops the show, and checking isShowing ==
                // false avoids showing the dialog twice.
                if (isValidContext(activity) && loadingDialog != null && loadingDialog?.isShowing == false) {
                    LogUtils.info(tag, "safelyShow")
                    loadingDialog?.safelyShow()
                }
            }
        }
}
