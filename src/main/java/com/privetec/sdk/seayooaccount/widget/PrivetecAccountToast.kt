/*
 * Shows long toasts through Toaster with a custom layout; init must run once before any show call.
 */
package com.privetec.sdk.seayooaccount.widget

import android.app.Application
import android.content.Context
import com.hjq.toast.Toaster
import com.privetec.sdk.seayooaccount.R

class PrivetecAccountToast {
    companion object {
        fun show(context: Context, message: String) {
            // context is unused here; the toast relies on the Toaster setup done in init.
            Toaster.showLong(message)
        }

        fun init(application: Application) {
            Toaster.init(application)
            Toaster.setView(R.layout.privetec_account_toast_layout)
        }
    }
}
