/*
 * Collects a name and a number for real-name verification before login completes, passes them to
 * RealNamePresenter and reports the result through AccountApi. The button or the number field's
 * editor action submits. showLoginLoading and stopLoginLoading lock or unlock both inputs around
 * the button's loading state. Success reports the cached account as a login, while close and back
 * set the auto-login value to false.
 */
package com.privetec.sdk.seayooaccount.view

import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.mvp.IRealNameMVP
import com.privetec.sdk.seayooaccount.presenter.RealNamePresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.AndroidUtil
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.PrivetecEditRelativeLayout
import com.privetec.sdk.seayooaccount.widget.PrivetecLoadingButton

class PrivetecAccountRealNameFragment : BaseFragment(), IRealNameMVP.View {
    /**
     * Set only in initPresenter; a submit before that call throws because the property is
     * lateinit.
     */
    private lateinit var presenter: RealNamePresenter

    private val ivClose: ImageView by FragmentViewPropertyDelegate()

    private val ivBack: ImageView by FragmentViewPropertyDelegate()

    private val tvTip: TextView by FragmentViewPropertyDelegate()

    private val etName: PrivetecEditRelativeLayout by FragmentViewPropertyDelegate()

    private val etNumber: PrivetecEditRelativeLayout by FragmentViewPropertyDelegate()

    private val btnSubmit: PrivetecLoadingButton by FragmentViewPropertyDelegate()

    override fun initPresenter() {
        presenter = RealNamePresenter(this)
    }

    override fun initView() {
        val flag =
            isHideCloseButton()

        ivClose.visibility = if (flag) View.GONE else View.VISIBLE
        ivClose.setAction { doClose() }
        // Exactly one of close and back shows: a true flag gives back visible and close gone, a
        // false flag the reverse.
        ivBack.visibility = if (flag) View.VISIBLE else View.GONE
        ivBack.setAction { doBack() }
        context?.let { HtmlUrlHelper.formatRealNameProtocolUrl(it, tvTip) }
        btnSubmit.setLoadingListener(object : PrivetecLoadingButton.LoadingListener {
            override fun onLoadingClick(view: PrivetecLoadingButton) {
                // A tap that UIUtils.isQuickDoubleClick reports as too soon after the last one is
                // dropped, so a double tap sends one request.
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                doSubmitInfo()
            }
        })
        etName.setOnEditorActionListener(object :
            PrivetecEditRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
                etName.clearFocus()
            }

            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
            }
        })
        etNumber.setOnEditorActionListener(object :
            PrivetecEditRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
                etNumber.clearFocus()
                // The keyboard action key on this field submits straight away, without the
                // double-click check the button uses.
                doSubmitInfo()
            }

            override fun afterTextChanged(s: Editable?) {
                //判断输入的长度
                if (s?.toString()?.length == 18) {
                    AndroidUtil.hideKeyBoard(activity)
                }
            }
        })
    }

    private fun doClose() {
        updateAutoLoginValue(false)
        // The cancel callback is skipped when no listener is registered, but the screen still
        // exits.
        AccountApi.instance.accountNotifyListener?.onLoginCancel()
        finishAndExit()
    }

    private fun doBack() {
        updateAutoLoginValue(false)
        // Back clears auto-login and returns to the token-login destination without notifying any
        // listener.
        navigateTo("token_login_action")
    }

    private fun doSubmitInfo() {
        presenter.doSubmit(etName.textContent, etNumber.textContent)
    }

    override fun onRealNameSuccess(result: AccountInfo) {
        // No callback fires when no account is cached; unlike close and back, this path leaves the
        // auto-login value untouched.
        AccountApi.instance.cacheCurAccount?.let {
            AccountApi.instance.accountNotifyListener?.onLoginSuccess(it)
        }
        finishAndExit()
    }

    override fun onRealNameFailure(code: Int, msg: String) {
        // Only the message is shown; the code is ignored and the screen stays open for another
        // try.
        showToast(msg)
    }

    override fun showLoginLoading() {
        updateInputEditStatus(false)
        btnSubmit.setLoadingStart()
    }

    override fun stopLoginLoading() {
        updateInputEditStatus(true)
        btnSubmit.setLoadingCompleted()
    }

    /**
     * Called with false by showLoginLoading and true by stopLoginLoading, so the fields cannot
     * change while the button shows loading.
     */
    private fun updateInputEditStatus(isEdit: Boolean = true) {
        etName.isEnabled = isEdit
        etNumber.isEnabled = isEdit
    }
}
