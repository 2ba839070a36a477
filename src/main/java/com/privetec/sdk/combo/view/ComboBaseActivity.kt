package com.privetec.sdk.combo.view

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.privetec.sdk.R
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.finishWithAnimation
import com.privetec.sdk.combo.utils.startActivityDissolveAnim
import com.privetec.sdk.combo.utils.startActivityXAxisAnim
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.ViewBindingUtil
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.view.BaseActivity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base for SDK screens. It inflates VB, tracks live instances so finishAll can close them
 * together, and picks transitions by game orientation.
 */
abstract class ComboBaseActivity<VB : ViewBinding> : BaseActivity() {
    var TAG: String = ""
        protected set

    protected var backPressedAction: (() -> Unit)? = null

    protected lateinit var binding: VB
    private var lastToastTime = 0L

    companion object {
        private val activities = CopyOnWriteArrayList<WeakReference<ComboBaseActivity<*>>>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView, or the views inflate
        // with the default theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.info(TAG, "Used Theme_ComboSDK_Android_O")
            setTheme(R.style.Theme_ComboSDK_Android_O)
        }
        super.onCreate(savedInstanceState)

        binding = ViewBindingUtil.inflateWithGeneric(this, layoutInflater)
        setContentView(binding.root)

        activities.add(WeakReference(this))
        TAG = this::class.simpleName!!
        window?.let { it.extendIntoNotchArea() }
        // Subclass hooks run after binding and the content view exist, so they may use binding.
        initView()
        initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this instance by identity.
        activities.removeAll { it.get() == this }
    }

    protected open fun initView() {
    }

    protected open fun initPresenter() {
    }

    fun popActivity(clazz: Class<out Activity>, function: (Intent.() -> Unit)? = null) {
        val intent = Intent(this, clazz)
        // Runs before the activity starts, so callers can add extras or flags to the intent.
        function?.invoke(intent)
        if (GameOrientationUtil.isPortrait()) {
            startActivityXAxisAnim(intent)
        } else {
            startActivityDissolveAnim(intent)
        }
    }

    /**
     * super is not called, so Back never finishes the screen by itself. It only runs
     * backPressedAction, and does nothing when that is null.
     */
    override fun onBackPressed() {
        backPressedAction?.invoke()
    }

    protected fun finishWithAnim() {
        if (GameOrientationUtil.isPortrait()) {
            finishYAxisAnim()
        } else {
            finishDissolveAnim()
        }
    }

    @JvmOverloads
    open fun finishAll(animated: Boolean = true) {
        // The list is copy-on-write, so entries removed in onDestroy during this loop don't
        // disturb the iteration.
        for (activity in activities) {
            // A screen already collected is skipped.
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
    }

    fun Activity.finishXAxisAnim() {
        finishWithAnimation(
            R.anim.anim_translate_x_fade_in,
            R.anim.anim_translate_x_fade_out
        )
    }

    fun Activity.finishYAxisAnim() {
        finishWithAnimation(
            R.anim.anim_translate_y_fade_in,
            R.anim.anim_translate_y_fade_out
        )
    }

    fun Activity.finishDissolveAnim() {
        finishWithAnimation(R.anim.anim_dissolve_in, R.anim.anim_dissolve_out)
    }

    fun String.showShortToast() {
        val currentSystemTime = System.currentTimeMillis()
        // 超过限定时间间隔，才给予提示，避免Toast时间较短，导致一直闪烁
        if (currentSystemTime - lastToastTime > 2000) {
            ToastUtils.show(this)
            lastToastTime = currentSystemTime
        }
    }
}
