/*
 * Serves as the base for the store's fragments. It takes its log tag and layout name from the
 * subclass name, inflates that layout once and reuses it, and runs the subclass's initPresenter
 * and then initView only on the first onViewCreated. onAttach has to run before onCreateView
 * because it sets the layout id used for inflation. The navigation helpers build action names from
 * the class name and a target, the IView methods forward to the loading dialog and toast
 * utilities, and onDestroy dismisses the dialog and cancels the IO coroutine scope.
 */
package com.privetec.sdk.seayoostore.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.camelToUnderscore
import com.privetec.sdk.core.utils.getId
import com.privetec.sdk.core.utils.getLayoutId
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.seayoostore.mvp.IView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * A blank fragmentViewName is replaced in onAttach by the class simple name passed through
 * camelToUnderscore.
 */
internal abstract class BaseFragment(var fragmentViewName: String = "") : Fragment(), IView {
    var TAG = ""
    var fragmentView: View? = null
    private var fragmentViewId: Int = 0
    private lateinit var clazzSimpleName: String
    /**
     * Runs on the IO dispatcher and is cancelled in onDestroy, so work launched here stops with
     * the fragment.
     */
    var coroutineScope = CoroutineScope(Dispatchers.IO)
    private var initialized = false
    private val rootSource = "Root"
    /**
     * onCreate overwrites this with the fromSource argument when arguments exist. isRootFragment
     * is true only while it equals rootSource.
     */
    var fromSource = rootSource

    /**
     * 是否是应用内主页面
     */
    fun isRootFragment(): Boolean {
        return fromSource == rootSource
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The non-null assertion throws for classes that have no simple name, such as anonymous
        // subclasses.
        clazzSimpleName = this::class.simpleName!!
        TAG = clazzSimpleName
        if (fragmentViewName.isBlank()) {
            this.fragmentViewName = clazzSimpleName.camelToUnderscore()
        }
        fragmentViewId = fragmentViewName.getLayoutId(context)
        LogUtils.d({ TAG }, { "onAttach" })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d({ TAG }, { "onCreate" })
        arguments?.let {
            fromSource = it.getString(
                "fromSource",
                rootSource
            )
        }
        LogUtils.d({ TAG }, { "fromSource = $fromSource" })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LogUtils.d({ TAG }, { "onCreateView" })
        // The first inflated view is kept, so any later onCreateView returns the same instance
        // with its existing state.
        return if (fragmentView != null) {
            fragmentView!!
        } else {
            fragmentView = inflater.inflate(fragmentViewId, container, false)
            fragmentView!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d({ TAG }, { "onViewCreated" })
        // Works together with the cached view: initPresenter and initView run once per fragment
        // instance, not once each time the view is created.
        if (this.initialized) {
            LogUtils.d({ TAG }, { "onViewCreated already initialized" })
        } else {
            LogUtils.d({ TAG }, { "onViewCreated initializing" })
            this.initialized = true
            initPresenter()
            initView(view)
        }
    }

    var hidden: Boolean = false
        set(value) {
            field = value
            // Before inflation only the field is stored, and the visibility is not applied
            // afterwards.
            fragmentView?.visibility = if (value) View.GONE else View.VISIBLE
        }

    /**
     * 跳转到指定界面
     * @param resId 界面资源ID
     */
    private fun navigateBy(resId: String, args: Bundle) {
        context?.let {
            val id: Int = resId.getId(it)
            val navController = findNavController()
            //判断是否跳转自身页面
            if (navController.currentDestination != null && navController.currentDestination!!.id == id) {
                LogUtils.e({ "BaseFragment" }, { "navigateBy: already at destination" })
                return
            }
            // Navigates only when the current destination declares an action with this id.
            // Otherwise the call is logged and dropped.
            navController.currentDestination?.getAction(id)?.let {
                navController.navigate(id, args)
            } ?: run {
                LogUtils.e({ "BaseFragment" }, { "navigateBy: no action for $resId" })
            }
        }
    }

    /**
     * 跳转到指定界面
     * @param resId 界面资源ID
     */
    fun navigateTo(resId: String, args: Bundle = Bundle.EMPTY) {
        // The action name is the current class name and the target name, each passed through
        // camelToUnderscore, joined by an underscore.
        navigateBy("${clazzSimpleName.camelToUnderscore()}_${resId.camelToUnderscore()}", args)
    }

    fun navigateBack() {
        findNavController().run {
            popBackStack()
        }
    }

    abstract fun initPresenter()

    abstract fun initView(view: View)

    override fun showProcessingDialog() {
        LoadingDialogUtil.show()
    }

    override fun dismissProcessingDialog() {
        LoadingDialogUtil.dismiss()
    }

    override fun showToast(msg: String) {
        ToastUtils.show(msg)
    }

    fun Fragment.isActive(): Boolean = this.isAdded

    override fun onDestroy() {
        // The dialog is dismissed first so it does not outlive the fragment. Failures while
        // cancelling the scope are only printed.
        dismissProcessingDialog()
        try {
            coroutineScope.cancel()
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
        super.onDestroy()
        LogUtils.d({ TAG }, { "onDestroy" })
    }

    override fun onDetach() {
        super.onDetach()
        LogUtils.d({ TAG }, { "onDetach" })
    }

    fun finishAndExit() {
        try {
            // requireActivity throws IllegalStateException when the fragment is detached. That
            // exception and any others are swallowed, and the finally block calls finish again
            // through the nullable activity, which skips the call when it is null.
            requireActivity().finish()
        } catch (_: IllegalStateException) {
        } catch (_: Exception) {
        } finally {
            try {
                activity?.finish()
            } catch (_: Exception) {
            }
        }
    }
}
