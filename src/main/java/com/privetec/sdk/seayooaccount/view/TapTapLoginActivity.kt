/*
 * Shows a single TapTap login entry behind an optional protocol agreement. A tap passes a 300 ms
 * double-click guard and then isAgreeProtocol. That method runs the login at once if the protocol
 * row is hidden or checked. Otherwise it shows a confirmation dialog whose agree button ticks the
 * checkbox and runs the same action. The login hands off to IdPManager with IdP.TAPTAP and closes
 * the activities right away. The dialog is built once, kept in protocolDialog, and dismissed and
 * cleared in onDestroy.
 */
package com.privetec.sdk.seayooaccount.view

import android.view.Gravity
import android.view.View

import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.ActivityTapTapLoginBinding
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideEula
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper

class TapTapLoginActivity : BasePrivetecAccountActivity<ActivityTapTapLoginBinding>() {

    private val ivClose by lazy {
        binding.ivClose
    }

    private val ivProtocol by lazy {
        binding.rlProtocol.ivProtocol
    }

    private val tvProtocol by lazy {
        binding.rlProtocol.tvProtocol
    }

    private val rlProtocol by lazy {
        binding.rlProtocol.rlProtocol
    }

    private val rlTaptap by lazy {
        binding.rlTaptap
    }

    /**
     * Built on the first unaccepted tap and reused afterwards; it keeps the agreeAction captured
     * at that first build.
     */
    private var protocolDialog: AlertDialog? = null

    private fun doClose() {
        AccountApi.instance.accountNotifyListener?.onLoginCancel()
        finishAll()
    }

    private fun doTapLogin() {
        if (UIUtils.isQuickDoubleClick(300)) {
            LogUtils.debug({ TAG }, { "doTapLogin too frequent" })
            return
        }
        // The agree action performs the login whenever the protocol is accepted
        isAgreeProtocol {
            doTapLoginNext()
        }
    }

    private fun doTapLoginNext() {
        IdPManager.login(IdP.TAPTAP)
        // Finishes right after starting the provider login, so its result is not handled in this
        // activity.
        finishAll()
    }

    /**
     * Returns true only when agreeAction ran immediately and false when the dialog path was taken.
     * doTapLogin ignores the value.
     */
    private fun isAgreeProtocol(agreeAction: () -> Unit): Boolean {
        return if (rlProtocol.visibility == View.GONE) {
            agreeAction.invoke()
            true
        } else if (ivProtocol.isCheck) {
            agreeAction.invoke()
            true
        } else {
            // The dialog is created only once, so later calls reuse the listener holding the first
            // agreeAction. That is harmless here because doTapLogin always passes the same action.
            if (protocolDialog == null) {
                val dialog = AlertDialog(this).apply {
                    setContentTitle(
                        getString(R.string.combo_login_privacy_agree_dialog_title)
                    )
                    setLeftButtonText(getString(R.string.combo_cancel_button), null)
                    setRightButtonText(
                        getString(R.string.combo_login_privacy_agree_button),
                        object : AlertDialog.AlertDialogRightListener {
                            override fun onRightClickListener() {
                                ivProtocol.isCheck = true
                                agreeAction.invoke()
                            }
                        })
                }
                protocolDialog = dialog
                // Fills the dialog body, centered, with the protocol link text.
                HtmlUrlHelper.getProtocolUrlString(this, dialog.getContentView(Gravity.CENTER))
            }
            // Both branches return false. Showing only when not already visible avoids a second
            // show from a repeated tap.
            if (protocolDialog?.isShowing == true) {
                false
            } else {
                protocolDialog?.safelyShow()
                false
            }
        }
    }

    override fun initView() {
        if (isHideEula()) {
            // With the row hidden, isAgreeProtocol treats the protocol as accepted.
            rlProtocol.visibility = View.GONE
        } else {
            rlProtocol.visibility = View.VISIBLE
            ivProtocol.setAction { ivProtocol.onClick() }
            HtmlUrlHelper.formatProtocolUrl(this, tvProtocol)
        }
        rlTaptap.setAction {
            doTapLogin()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        protocolDialog?.dismiss()
        protocolDialog = null
    }

    override fun setCloseAndBackButtonState() {
        // When the button is hidden, no close action is attached at all.
        if (isHideCloseButton()) {
            ivClose.visibility = View.GONE
        } else {
            ivClose.visibility = View.VISIBLE
            ivClose.setAction {
                doClose()
            }
        }
        binding.viewOutside.finishAllWithViewClick()
    }
}
