/*
 * Keeps one shared loading dialog bound to one activity and shows it after a delay unless
 * dismissed first. init must run before show, because show needs a live activity reference; init
 * only replaces the dialog when the activity changes. Each show starts a main-thread coroutine
 * job, and both dismiss and destroy cancel it. destroy also drops the dialog and the activity
 * reference.
 */
package com.privetec.sdk.seayoostore.utils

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

internal object PrivetecStoreLoadingDialogUtil {
    private const val tag: String = "PrivetecStoreLoadingDialogUtil"

    internal var loadingDialog: LoadingDialog? = null

    /**
     * Held weakly, so this singleton does not keep the activity reachable after it is gone.
     */
    private var activityReference: WeakReference<Activity>? = null

    private var showJob: Job? = null

    internal fun isValidContext(activity: Activity): Boolean {
        return !(activity.isFinishing || activity.isDestroyed)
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
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    fun init(activity: Activity) {
        val last = activityReference?.get()
        if (last != activity) {
            LogUtils.debug({ tag }, { "init:last = $last" })
            activityReference = WeakReference(activity)
            loadingDialog = LoadingDialog(activity)
        }
    }

    /**
     * Returns null and schedules nothing if init was never called or the activity was collected.
     * With the default 300 ms, a dismiss inside that window cancels the job, so the dialog never
     * appears.
     */
    fun show(delayTime: Long = 300): Unit? = activityReference?.get()?.let { activity ->
        LogUtils.info(tag, "show delayTime = $delayTime")
        showJob?.cancel()
        showJob = CoroutineScope(Dispatchers.Main).launch {
            LogUtils.info(tag, "showJob launch delayTime = $delayTime")
            delay(delayTime)
            // Checked again after the delay, because in the meantime the activity may have
            // finished, destroy may have nulled the dialog, or it may already be showing.
            if (isValidContext(activity) && (loadingDialog != null) && loadingDialog?.isShowing == false) {
                LogUtils.info(tag, "safelyShow:" + (loadingDialog == null))
                loadingDialog?.safelyShow()
            }
        }
    }
}
