/*
 * Bridges the IPrivetecAccount, IIdP and ILifeCycle interfaces to AccountApi and its helpers,
 * handing most calls straight to AccountApi.instance. onCreate registers with the Bus, sets up the
 * loading dialog, AccountApi and QuickLoginManager, and signals quickLoginInitChannel once quick
 * login has finished initializing. setup initializes HttpProxy with the game id and installs a
 * PrivetecListener. It then waits on that channel before reporting setup success on the Bus and
 * preparing CaptchaManager. The success report therefore depends on onCreate's quick login
 * completing, whichever of the two runs first. onApplicationCreate separately adjusts the window
 * of one login activity so it fills the screen.
 */
package com.privetec.sdk.seayooaccount

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IPrivetecAccount
import com.privetec.sdk.combo.interfaces.IdPParameters
import com.privetec.sdk.combo.model.DeleteLoginInfoMessage
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.setupSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.CaptchaManager
import com.privetec.sdk.seayooaccount.support.getLastPrivetecAccount
import com.privetec.sdk.seayooaccount.support.QuickLoginManager
import com.privetec.sdk.seayooaccount.utils.PrivetecAccountLoadingDialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivetecAccount : IPrivetecAccount, IIdP, ILifeCycle {
    private val tag = "PrivetecAccount#"
    /**
     * Conflated, so trySend never fails for lack of space, and a signal sent before setup starts
     * waiting is kept. Repeated signals collapse into one, and each receive consumes it.
     */
    private val quickLoginInitChannel = Channel<Unit>(Channel.CONFLATED)

    private fun getPrivetecAccountDisableSDKApi(): Boolean =
        GlobalParameters.getBooleanValue("privetec_account_disable_sdk_api");

    override val version: String
        get() = "2.20.3"

    override fun changePassword(activity: Activity) {
        AccountApi.instance.openLoginWithTokenWebView(activity, "change_password")
    }

    override fun contactSupport(activity: Activity) {
        AccountApi.instance.openContactSupportWebView(activity)
    }

    override fun deleteAccount(activity: Activity) {
        AccountApi.instance.openLoginWithTokenWebView(activity, "delete_account")
    }

    override fun getLastCredential(): Credential? {
        return SharePreferenceUtils.getLastPrivetecAccount()
    }

    override val userId: String?
        get() = AccountApi.instance.cacheCurAccount?.user?.userId

    /**
     * Any feature other than these two is reported as unavailable.
     */
    override fun isFeatureAvailable(feature: Feature): Boolean {
        return when (feature) {
            Feature.CONTACT_SUPPORT -> AccountApi.instance.isSupportContact()
            // Available unless the global flag privetec_account_disable_sdk_api is set.
            Feature.PRIVETEC_ACCOUNT -> !getPrivetecAccountDisableSDKApi()
            else -> false
        }
    }

    override fun linkAccount(credential: Credential) {
        AccountApi.instance.linkAccount(credential)
    }

    override fun login(activity: Activity) {
        AccountApi.instance.login(activity)
    }

    override fun logout(activity: Activity) {
        AccountApi.instance.logout(activity)
    }

    override fun manageAccount(activity: Activity) {
        // Passes null where changePassword and deleteAccount pass a page key.
        AccountApi.instance.openLoginWithTokenWebView(activity, null)
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        // Registering lets the Bus deliver DeleteLoginInfoMessage to onDeleteLoginInfo on the main
        // thread. onDestroy unregisters, so messages arrive only between the two calls.
        Bus.register(this);
        PrivetecAccountLoadingDialogUtil.setup(activity)
        AccountApi.instance.init(activity)
        QuickLoginManager.init(activity) {
            LogUtils.info(tag, "quick login init complete")
            // trySend returns at once without suspending. On a conflated channel it fails only if
            // the channel is closed, and this class never closes it.
            quickLoginInitChannel.trySend(Unit)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onDeleteLoginInfo(message: DeleteLoginInfoMessage) {
        LogUtils.debug({ tag }, { "onDeleteLoginInfo called.externalId:" + message.externalId })
        AccountApi.instance.onDeleteLoginInfoById(message.externalId);
    }

    override fun onDestroy(activity: Activity) {
        Bus.unregister(this);
    }

    override fun setup(activity: Activity, idPParameters: IdPParameters) {
        // The HTTP layer and the listener are set up immediately; only the success report waits
        // for quick login.
        HttpProxy.init(idPParameters.gameId)
        AccountApi.instance.setAccountListener(PrivetecListener())
        // A new scope on the main dispatcher is created on each call and is never cancelled, so if
        // quick login never signals, this coroutine stays suspended.
        CoroutineScope(Dispatchers.Main).launch {
            quickLoginInitChannel.receive()
            Bus.setupSuccess()

            // Captcha setup runs after setup success is posted, on the main thread.
            CaptchaManager.setup(activity)
            CaptchaManager.initWebView(activity)
        }
    }

    override fun switchAccount(activity: Activity) {
        AccountApi.instance.switch(activity)
    }

    override fun onApplicationCreate(application: Application) {
        super.onApplicationCreate(application)
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Matching by simple class name means an activity of that name in any package is
                // adjusted. Every other activity passes through untouched.
                if (activity.javaClass.simpleName == "GenLoginAuthActivity") {
                    // 向GenLoginAuthActivity内部页面添加全面屏和刘海屏的适配方案
                    LogUtils.info(tag, "GenLoginAuthActivity onCreated setFullScreen and extendIntoNotchArea")
                    val window = activity.window
                    if (window != null) {
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                        // Cutout mode exists from Android 9 (API 28). The attributes are read,
                        // changed and assigned back because the window applies layout parameters
                        // only when they are set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val lp = window.attributes
                            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                            window.attributes = lp
                        }
                    }
                }
            }

            // The remaining lifecycle callbacks are required by the interface and do nothing.
            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        })
    }
}
