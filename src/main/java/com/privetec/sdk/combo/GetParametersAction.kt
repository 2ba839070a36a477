/*
 * Requests global parameters for the configured game and distro, then settles setup from the
 * result using two deferred queues.
 */
package com.privetec.sdk.combo

import android.app.Activity

import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.matched
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.ToastUtils

internal suspend inline fun getParametersAction(activity: Activity) {
    // setupOptions must be non-null before this runs, or the !! throws. On success, the managers
    // are set up and queued methods run. On failure, queued callbacks run instead; in both cases
    // the other queue is cleared.
    GlobalParameters.getParameters(gameId = Combo.setupOptions!!.gameId, distro = Combo.distro, success = {
        Combo.setupManagers(activity, Combo.setupOptions!!, Combo.distro)
        Combo.initStatus = Combo.InitStatus.INIT_SUCCESS
        Combo.methodQueue.executeAll()
        Combo.callbackQueue.removeAll()
    }, fail = { error ->
        Combo.initStatus = Combo.InitStatus.INIT_FAILURE
        if (error.matched(NetWorkError::class.java)) {
            // Only network errors are shown to the user as a toast.
            ToastUtils.showLong(error.errorMsg)
        }
        Callback.onSetupFail(error)
        Combo.callbackQueue.executeAll()
        Combo.methodQueue.removeAll()
    })
}
