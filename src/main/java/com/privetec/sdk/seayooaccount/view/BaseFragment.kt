/*
 * Base fragment that takes its layout from the concrete class name, inflates and keeps that view,
 * and runs subclass setup once. onAttach resolves the layout id, onCreate reads the "fromSource"
 * argument, onCreateView inflates only when no view is kept, and onViewCreated calls initPresenter
 * then initView on the first display only. navigateTo builds an action name from this class and a
 * target name, and navigates only when the current destination declares that action. Helpers
 * throttle toasts, show a loading dialog, finish the activity and store the auto-login flag.
 */
package com.privetec.sdk.seayooaccount.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.getLayoutId
import com.privetec.sdk.core.utils.getId
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.camelToUnderscore
import com.privetec.sdk.seayooaccount.utils.setAutoLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class BaseFragment(
    private var fragmentViewName:String = "")
    : Fragment() {
    private lateinit var clazzSimpleName: String
    private var fragmentViewId: Int = 0
    private var fragmentView: View? = null
    private var initialized = false

    var TAG = ""

    private var coroutineScope = CoroutineScope(Dispatchers.IO)

    private var lastToastTime: Long = 0

    // 常量：根级来源标记
    private val rootSource = "Root"

    // 当前 Fragment 的来源（默认根级）
    private var fromSource: String = rootSource

    // 对外提供标识，判断是否为根级 Fragment
    val isRootFragment: Boolean
        get() = fromSource == rootSource

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Uses the runtime subclass's simple name, so each subclass gets its own log tag and
        // default layout name.
        clazzSimpleName = this::class.simpleName!!
        TAG  = clazzSimpleName
        if (fragmentViewName.isBlank()) {
            // A blank constructor argument falls back to the class name passed through
            // camelToUnderscore.
            fragmentViewName = clazzSimpleName.camelToUnderscore()
        }
        // Resolved here because onAttach is where a Context first becomes available; onCreateView
        // inflates this id.
        fragmentViewId = fragmentViewName.getLayoutId(context)
        LogUtils.d({ TAG }) { "onAttach" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d({ TAG }) { "onCreate" }

        arguments?.let {
            // 获取来源标记（如果没有传，则默认是根级 Root）
            fromSource = it.getString("fromSource", rootSource)
        }

        LogUtils.d({ TAG }) { "fromSource = $fromSource" }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.d({ TAG }) { "onCreateView" }
        // The view outlives view destruction, so coming back to this fragment reuses the same view
        // and its state instead of inflating it again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(fragmentViewId, container, false)
        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d({ TAG }) { "onViewCreated" }
        // initialized lives as long as the fragment instance, so initPresenter and initView run
        // once per instance even when the view is shown again.
        if (initialized) {
            LogUtils.d({ TAG }) { "第二次显示（可能是返回回来或者重新创建视图）" }
        } else {
            LogUtils.d({ TAG }) { "第一次显示" }
            initialized = true
            initPresenter()
            initView()
        }
    }

    /**
     * 初始化Presenter的方法，子类必须实现
     */
    abstract fun initPresenter()

    /**
     * 初始化View视图，此方法只会执行一次
     */
    abstract fun initView()

    /**
     * 公共导航
     */
    private fun navigateBy(resId:String,args:Bundle) {
        val context = this@BaseFragment.context ?: return
        val actionId = resId.getId(context)
        val navController = findNavController()
        // 判断当前页面是不是重复跳转
        if (navController.currentDestination?.id == actionId) {
            LogUtils.e({ "navigateBy" }) { "重复跳转到当前页面" }
            return
        }
        // 当前页面是否存在该导航动作
        val clickable = navController.currentDestination?.getAction(actionId) != null
        // navigate returns Unit, so actionFound is non-null exactly when the current destination
        // has the action and navigate was called.
        val actionFound:Any? = if (clickable) {
            navController.navigate(actionId, args)
        } else {
            null
        }
        if (actionFound == null) {
            LogUtils.e({ "navigateBy" }) { "未找到导航动作：$resId" }
        }
    }

    /**
     * 页面跳转
     */
    fun navigateTo(resId: String, args: Bundle = Bundle.EMPTY) {
        // The action resource name is the converted caller class name, an underscore, then the
        // converted target, so the navigation graph must define an action with that joined name.
        val id = "${clazzSimpleName.camelToUnderscore()}_${resId.camelToUnderscore()}"
        navigateBy(id, args)
    }

    /**
     * 跳转返回
     */
    fun navigateBack() {
        findNavController().popBackStack()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d({ TAG }) { "onResume" }
    }

    override fun onStop() {
        super.onStop()
        LogUtils.d({ TAG }) { "onStop" }
    }

    override fun onDestroy() {
        try {
            // Cancels work started in coroutineScope before the fragment is destroyed; any
            // exception or error from cancel is only logged.
            coroutineScope.cancel()
        }catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
        super.onDestroy()
        LogUtils.d({ TAG }) { "onDestroy" }
    }

    override fun onDetach() {
        super.onDetach()
        LogUtils.d({ TAG }) { "onDetach" }
    }

    fun finishAndExit() {
        try{
            // requireActivity throws IllegalStateException when the fragment is not attached; the
            // finally block then tries again with the nullable activity.
            requireActivity().finish()
        }catch (e: IllegalStateException){
            // 处理状态异常（例如Fragment未附加）
        }catch (e: Exception){
            // 处理其他异常
        }finally {
            try {
                activity?.finish()
            } catch (e: Exception) {
                // 最终降级处理
            }
        }
    }

    fun showToast(msg:String){
        showShortToast(msg)
    }

    private fun showShortToast(message: String) {
        val currentTime = System.currentTimeMillis()
        // Example: a toast shown at 1000 ms drops every request up to 3000 ms, and the next one
        // shows at 3001 ms; dropped messages are not queued.
        if (currentTime - lastToastTime > 2000) { // 2秒后才允许再次显示 Toast
            ToastUtils.show(message)
            lastToastTime = currentTime
        }
    }

    fun showProcessingDialog(){
        LoadingDialogUtil.show(300L)
    }

    fun dismissProcessingDialog(){
        LoadingDialogUtil.dismiss()
    }

    fun updateAutoLoginValue(auto:Boolean){
        SharePreferenceUtils.setAutoLogin(auto)
    }
}
