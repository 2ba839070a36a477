/*
 * Forwards a share request unchanged to ShareManager; no checks are made here.
 */
package com.privetec.sdk.combo

import android.app.Activity
import com.privetec.sdk.combo.manager.ShareManager
import com.privetec.sdk.combo.model.share.ShareOptions

internal fun shareAction(activity: Activity, shareOptions: ShareOptions) {
    ShareManager.share(activity, shareOptions)
}
