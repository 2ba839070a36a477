/*
 * Forwards login, register, purchase, ad impression and ad click events from Bus to the
 * SolarEngine analytics SDK. onCreate weakly caches the activity, registers this object on Bus and
 * pre-initialises SolarEngine with the app key. onDestroy drops the activity and unregisters, so
 * the @Subscribe handlers only receive events between those two calls. setup builds the
 * SolarEngine configuration and initialises it. Every handler and setup runs through trackEvent,
 * which skips the work when solar_engine_android_enabled is false.
 */
package com.privetec.sdk.solar.engine

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEAdClickEventModel
import com.reyun.solar.engine.infos.SEAdImpEventModel
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.model.ClickAdEvent
import com.privetec.sdk.combo.model.LoginEvent
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.combo.model.RegisterEvent
import com.privetec.sdk.combo.model.ShowAdCompletionEvent
import com.privetec.sdk.combo.model.ad.AdNetworkPlatform
import com.privetec.sdk.combo.model.ad.AdType
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.Logcat
import com.privetec.sdk.core.bus.Bus
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class SolarEngine : ILifeCycle, IAnalytics {

    private val TAG = "SolarEngine#"
    /**
     * Held weakly so this object does not keep a destroyed activity alive; only setAccountId reads
     * it, to attach the account id as a super property.
     */
    private var cacheActivity: WeakReference<Activity>? = null
    /**
     * Read once when the instance is built, so later parameter changes do not reach preInit or
     * initialize.
     */
    private val solarEngineAppKey =
        GlobalParameters.getStringValue("solar_engine_android_app_key")

    /**
     * Read on every call and true when the parameter is absent, so tracking stays on unless the
     * parameter turns it off.
     */
    private fun isEnabled(): Boolean {
        return GlobalParameters.getBooleanValue("solar_engine_android_enabled", true)
    }

    /**
     * GROMORE and CSJ both report as csj, and any platform not listed is sent as an empty string.
     */
    private fun getAdPlatform(adNetworkPlatform: AdNetworkPlatform): String {
        return when (adNetworkPlatform) {
            AdNetworkPlatform.TENCENT -> "tencent"
            AdNetworkPlatform.BAIDU -> "baidu"
            AdNetworkPlatform.CSJ -> "csj"
            AdNetworkPlatform.GROMORE -> "csj"
            AdNetworkPlatform.KUAISHOU -> "kuaishou"
            AdNetworkPlatform.HUAWEI -> "huawei"
            AdNetworkPlatform.HONOR -> "ho"
            AdNetworkPlatform.OPPO -> "oppo"
            AdNetworkPlatform.VIVO -> "vivo"
            AdNetworkPlatform.XIAOMI -> "mi"
            AdNetworkPlatform.M4399 -> "4399"
            else -> ""
        }
    }

    /**
     * Any ad type not listed is sent as 0.
     */
    private fun getAdType(adType: AdType): Int {
        return when (adType) {
            AdType.REWARDED_VIDEO -> 1
            AdType.SPLASH -> 2
            AdType.INTERSTITIAL -> 3
            AdType.BANNER -> 5
            else -> 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginEvent: LoginEvent) {
        // setAccountId runs first, passing comboId to the super property and SolarEngine login
        // before trackAppLogin is called.
        trackEvent("SolarEngineManager.trackAppLogin called, Trigger event: $loginEvent") {
            setAccountId(loginEvent.comboId)
            val seLoginEventModel = SELoginEventModel()
            seLoginEventModel.loginType = loginEvent.idp
            LogUtils.info(TAG, "seLoginEventModel:$seLoginEventModel")
            SolarEngineManager.getInstance()
                .trackAppLogin(seLoginEventModel)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegister(registerEvent: RegisterEvent) {
        trackEvent("SolarEngineManager.trackAppRegister called, Trigger event: $registerEvent") {
            // Same order as onLogin: the account id is set before the register event is tracked.
            setAccountId(registerEvent.comboId)
            val seRegisterEventModel = SERegisterEventModel()
            seRegisterEventModel.regType = registerEvent.idp
            LogUtils.info(TAG, "seRegisterEventModel:$seRegisterEventModel")
            SolarEngineManager.getInstance()
                .trackAppRegister(seRegisterEventModel)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchase(purchaseEvent: PurchaseEvent) {
        trackEvent("SolarEngineManager.trackPurchase called, Trigger event: $purchaseEvent") {
            // The amount is divided by 100 into a floating value, so 1999 becomes 19.99.
            val payAmount = purchaseEvent.amount / 100.00
            val sePurchaseEventModel = SEPurchaseEventModel()
            sePurchaseEventModel.payAmount = payAmount
            sePurchaseEventModel.currencyType = purchaseEvent.currency
            sePurchaseEventModel.orderId = purchaseEvent.orderId
            sePurchaseEventModel.payType = purchaseEvent.store
            sePurchaseEventModel.productId = purchaseEvent.productId
            sePurchaseEventModel.productName = purchaseEvent.productName
            sePurchaseEventModel.productNum = purchaseEvent.quantity
            sePurchaseEventModel.payStatus = 1
            LogUtils.info(TAG, "sePurchaseEventModel:$sePurchaseEventModel")
            SolarEngineManager.getInstance()
                .trackPurchase(sePurchaseEventModel)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAdCompletion(showAdCompletionEvent: ShowAdCompletionEvent) {
        trackEvent("onShowAdCompletion called, Trigger event: $showAdCompletionEvent") {
            // Network platform and ad type go through getAdPlatform and getAdType, so unmapped
            // values are sent as an empty string and 0.
            val seAdImpEvent = SEAdImpEventModel(
                getAdPlatform(showAdCompletionEvent.adNetworkPlatform),
                showAdCompletionEvent.mediationPlatform,
                getAdType(showAdCompletionEvent.adType),
                "",
                showAdCompletionEvent.adNetWorkPlacementId,
                showAdCompletionEvent.ecpm,
                showAdCompletionEvent.currencyType,
                true,
                null
            )
            SolarEngineManager.getInstance()
                .trackAdImpression(seAdImpEvent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickAd(clickAdEvent: ClickAdEvent) {
        trackEvent("Tracking.onClickAd called, Trigger event: $clickAdEvent") {
            val adapid = clickAdEvent.adNetWorkPlacementId
            // The placement id is passed through unchanged, and the platform and type are
            // converted as for impressions.
            val seAdClickEventModel = SEAdClickEventModel(
                getAdPlatform(clickAdEvent.adNetworkPlatform),
                clickAdEvent.mediationPlatform,
                getAdType(clickAdEvent.adType),
                adapid,
                null
            )
            SolarEngineManager.getInstance()
                .trackAdClick(seAdClickEventModel)
        }
    }

    private fun setAccountId(accountId: String) {
        // The super property is set only while the cached activity is still alive; before
        // onCreate, after onDestroy or once the activity is collected, this step is skipped, but
        // login below still runs.
        cacheActivity?.get()?.let { activity ->
            SolarEngineManager.getInstance()
                .setSuperProperties(activity, "te_account_id", accountId)
        }
        //同时上报login接口
        SolarEngineManager.getInstance().login(accountId)
    }

    /**
     * Logs msg and runs function only when isEnabled is true, and the disabled branch reads the
     * flag again just for its log line.
     */
    private fun trackEvent(msg: String, function: () -> Unit) {
        if (!isEnabled()) {
            LogUtils.debug({ TAG }, { "setup skipped: enabled=${isEnabled()}" })
            return
        }
        LogUtils.debug({ TAG }, { msg })
        function()
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        // The old reference is cleared before it is replaced, so a second onCreate leaves no stale
        // activity behind.
        cacheActivity?.clear()
        cacheActivity = WeakReference(activity)
        // Registering here is what lets the @Subscribe handlers receive events, so no event
        // reaches SolarEngine before onCreate.
        Bus.register(this)
        // preInit uses the app key read at construction, and the full initialize happens later in
        // setup.
        SolarEngineManager.getInstance().preInit(activity, solarEngineAppKey)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        // Only the reference is dropped, so after this setAccountId skips the super property until
        // onCreate runs again.
        cacheActivity = null
        Bus.unregister(this)
    }

    /**
     * setup uses the activity it is given rather than cacheActivity, and the distinct id is set as
     * a super property before initialize is called.
     */
    override fun setup(activity: Activity, thinkingDataDistinctId: String) {
        trackEvent("initialize called appKey = $solarEngineAppKey thinkingDataDistinctId = $thinkingDataDistinctId") {
            val builder =
                SolarEngineConfig.Builder()
            builder.isDebugModel("2.20.3".contains("SNAPSHOT"))
            // SolarEngine logging is enabled only when the SDK's own Logcat switch is on.
            if (Logcat.isLogEnable()) {
                builder.logEnabled()
            }
            SolarEngineManager.getInstance()
                .setSuperProperties(activity, "te_distinct_id", thinkingDataDistinctId)
            // The callback gets an integer code: 0 is logged as success, and any other value is
            // logged as a failure with that code.
            SolarEngineManager.getInstance()
                .initialize(activity, solarEngineAppKey, builder.build()
                ) { i ->
                    if (i == 0) {
                        LogUtils.info(
                            TAG,
                            "Solar Engine initialize success"
                        )
                    } else {
                        LogUtils.info(
                            TAG,
                            "Solar Engine initialize failed errorCode = $i"
                        )
                    }
                }
        }
    }
}
