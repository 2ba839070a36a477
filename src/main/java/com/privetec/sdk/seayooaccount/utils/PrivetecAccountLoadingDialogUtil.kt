/*
 * Keeps one loading dialog bound to the current activity so it can be shown or hidden from
 * anywhere. setup, also reached through onResume, rebuilds the dialog only when the activity
 * changes, after tearing down the old one. show schedules a display on the main thread, optionally
 * delayed, and dismiss or destroy cancels that pending job. The activity is held weakly, so show
 * returns null once no activity is reachable.
 */
package com.privetec.sdk.seayooaccount.utils

import android.app.Activity
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.core.utils.safelyShow
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PrivetecAccountLoadingDialogUtil {
    private const val tag = "PrivetecAccountLoadingDialogUtil"

    private var activityReference: WeakReference<Activity?>? = null
    internal var loadingDialog: LoadingDialog? = null

    private var showJob: Job? = null

    private fun isValidContext(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    fun onResume(activity: Activity) {
        LogUtils.info(tag, "onResume")
        setup(activity)
    }

    fun setup(activity: Activity) {
        // For the same activity, the existing dialog is kept, so repeated resumes do not recreate
        // it.
        if (activityReference?.get() == activity) return
        destroy()
        this.activityReference = WeakReference(activity)
        this.loadingDialog = LoadingDialog(activity)
    }

    fun destroy() {
        showJob?.cancel()
        showJob = null
        this.loadingDialog?.dismiss()
        this.loadingDialog = null

        activityReference?.clear()
        activityReference = null
    }

    // Returns null when no activity is attached.
    fun show(delayTime: Long = 0): Unit? = activityReference?.get()?.let { activity ->
        LogUtils.info(tag, "show delayTime = $delayTime")

        // Any earlier delayed show is cancelled, so repeated calls restart the delay.
        showJob?.cancel()
        showJob = CoroutineScope(Dispatchers.Main).launch {
            LogUtils.info(tag, "showJob launch delayTime = $delayTime")
            delay(delayTime)
            // This is re-checked after the delay because the activity may have finished, or
            // destroy may have cleared the dialog, in the meantime.
            if (isValidContext(activity)
                && loadingDialog != null
                && loadingDialog?.isShowing == false
            ) {
                LogUtils.info(tag, "safelyShow")
                loadingDialog?.safelyShow()
            }
        }
    }

    fun dismiss() {
        LogUtils.info(tag, "dismiss")
        // Cancelling first stops a still-delayed show from appearing after this dismiss.
        showJob?.cancel()
        showJob = null

        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }
}
