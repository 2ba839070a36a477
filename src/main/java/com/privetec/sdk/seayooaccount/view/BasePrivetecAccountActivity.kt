package com.privetec.sdk.seayooaccount.view

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.DimenRes
import androidx.viewbinding.ViewBinding
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.combo.view.ComboBaseActivity
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.core.view.BaseDialog
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.QuickLoginManager
import com.privetec.sdk.seayooaccount.support.UserErrors
import com.privetec.sdk.seayooaccount.utils.DialogUtil
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 账号页面基类
 *
 * Every account screen is a panel over the game. The class names of the open account pages (and of
 * the one-tap page, added by QuickLoginManager) are kept in activityClazzNameList, in the order they
 * opened, so a page can tell whether there is one below it to go back to.
 */
abstract class BasePrivetecAccountActivity<VB : ViewBinding> : ComboBaseActivity<VB>(),
    FinishAllCallback {

    private val processingDialog: BaseDialog by lazy { DialogUtil.createProcessingDialog(this) }

    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {
        /**
         * 账号页面栈，保存页面类名
         */
        @JvmStatic
        val activityClazzNameList: MutableList<String> = CopyOnWriteArrayList()

        private val accountActivities = CopyOnWriteArrayList<WeakReference<BasePrivetecAccountActivity<*>>>()

        /**
         * 关闭全部账号页面
         */
        @JvmStatic
        fun staticFinishAll() {
            for (activity in accountActivities) {
                activity.get()?.finish()
            }
            activityClazzNameList.clear()
        }

        /**
         * Whether any account page (or the one-tap page) is open.
         */
        @JvmStatic
        fun hasStackActivity(): Boolean = activityClazzNameList.isNotEmpty()

        @JvmStatic
        fun hasStackActivity(clazzName: String): Boolean = activityClazzNameList.contains(clazzName)

        @JvmStatic
        fun addActivityClazz(clazzName: String) {
            activityClazzNameList.add(clazzName)
        }

        /**
         * Removes every entry of the class name.
         */
        @JvmStatic
        fun removerRepeatedClazz(clazzName: String) {
            activityClazzNameList.removeAll { it == clazzName }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The buttons are set up before this page joins the list, so hasStackActivity() here tells
        // whether there is a page below this one.
        setCloseAndBackButtonState()
        addActivityClazz(this::class.java.name)
        accountActivities.add(WeakReference(this))
    }

    override fun onDestroy() {
        keyboardListener?.let { window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        if (processingDialog.isShowing) {
            processingDialog.dismiss()
        }
        super.onDestroy()
        accountActivities.removeAll { it.get() == this || it.get() == null }
        val index = activityClazzNameList.lastIndexOf(this::class.java.name)
        if (index >= 0) {
            activityClazzNameList.removeAt(index)
        }
    }

    /**
     * 设置关闭和返回按钮
     */
    protected open fun setCloseAndBackButtonState() {
    }

    /**
     * 关闭全部账号页面
     */
    override fun finishAll(animated: Boolean) {
        for (activity in accountActivities) {
            val obj = activity.get() ?: continue
            if (animated) {
                if (GameOrientationUtil.isPortrait()) {
                    obj.finishYAxisAnim()
                } else {
                    obj.finishDissolveAnim()
                }
            } else {
                obj.finish()
            }
        }
        activityClazzNameList.clear()
    }

    /**
     * Tapping the view closes the login like the close button: the listener hears of the cancel and
     * every account page finishes.
     */
    fun finishAllWithViewClick(view: View) {
        view.setOnClickListener {
            AccountApi.instance.accountNotifyListener?.onLoginCancel()
            finishAll()
        }
    }

    @JvmName("viewFinishAllWithViewClick")
    fun View.finishAllWithViewClick() {
        finishAllWithViewClick(this)
    }

    /**
     * Close follows the config and cancels the login; back (and the Back key) run onBackClick.
     */
    fun setupNavigationButtons(closeView: View, backView: View?, onBackClick: () -> Unit) {
        closeView.visibility = if (isHideCloseButton()) View.GONE else View.VISIBLE
        closeView.setOnClickListener {
            AccountApi.instance.accountNotifyListener?.onLoginCancel()
            finishAll()
        }
        backView?.visibility = View.VISIBLE
        backView?.setOnClickListener { onBackClick() }
        setBackPressedAction(onBackClick)
    }

    @JvmName("setBackPressedActionFun")
    fun setBackPressedAction(action: () -> Unit) {
        backPressedAction = action
    }

    /**
     * 返回上一页
     */
    fun handleBackAction() {
        if (GameOrientationUtil.isPortrait()) {
            finishXAxisAnim()
        } else {
            finishDissolveAnim()
        }
    }

    /**
     * 打开一键登录页面
     */
    fun gotoQuickLogin() {
        QuickLoginManager.login(this)
    }

    /**
     * Keeps only this page in the list, so going back from the next page leaves the account pages.
     */
    fun clearActivityList() {
        activityClazzNameList.clear()
        activityClazzNameList.add(this::class.java.name)
    }

    fun String.isStackFirst(): Boolean = activityClazzNameList.firstOrNull() == this

    /**
     * Moves the view up by the dimension while the keyboard shows, and back when it hides.
     */
    fun handleKeyboardListener(view: View, @DimenRes moveHeight: Int) {
        val offset = resources.getDimensionPixelSize(moveHeight)
        view.animate().translationY(-offset.toFloat()).setDuration(200).start()
        keyboardListener?.let { window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        var keyboardShown = false
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            val decorView = window.decorView
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            // A covered quarter of the screen counts as a keyboard.
            val shown = decorView.height - rect.bottom > decorView.height / 4
            if (shown != keyboardShown) {
                keyboardShown = shown
                onKeyboardChange(shown)
                if (!shown) {
                    moveViewDown(view, 0)
                } else {
                    moveViewDown(view, -offset.toLong())
                }
            }
        }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    /**
     * Puts the view at the offset (0 restores the layout moved up for the keyboard).
     */
    fun moveViewDown(view: View, offset: Long) {
        view.animate().translationY(offset.toFloat()).setDuration(200).start()
    }

    @JvmName("viewMoveViewDown")
    fun View.moveViewDown(offset: Long) {
        moveViewDown(this, offset)
    }

    override fun onKeyboardChange(isShown: Boolean) {
    }

    fun showProcessLoading() {
        if (!isFinishing && !processingDialog.isShowing) {
            processingDialog.safelyShow()
        }
    }

    fun dismissProcessLoading() {
        if (processingDialog.isShowing) {
            processingDialog.dismiss()
        }
    }

    @JvmName("showShortToastMsg")
    fun showShortToast(msg: String) {
        msg.showShortToast()
    }

    /**
     * 手机号不在白名单中，弹框提示
     * @return true when the error was the allowlist one and the alert was shown
     */
    fun hintMobileNotInAllowlist(result: ErrorResponseResult?): Boolean {
        if (result?.error != UserErrors.MOBILE_NOT_IN_ALLOWLIST.error) {
            return false
        }
        AlertDialog(this).setContentText(result.message ?: "").setLeftButtonText().safelyShow()
        return true
    }
}
