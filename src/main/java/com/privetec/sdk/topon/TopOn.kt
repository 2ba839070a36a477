/*
 * Connects the TopOn rewarded-video SDK to the combo ad interfaces. setup initialises the SDK with
 * the user id. preloadAd and showAd then create or reuse one shared ATRewardVideoAd, and the two
 * listener classes turn SDK callbacks into Bus events for preload results and show progress.
 * Whether a loaded ad can be reused depends on both mRewardVideoAd and cachedExternalPlacementId.
 * Bus registration follows the activity lifecycle, so onUserCleared only receives events between
 * onCreate and onDestroy.
 */
package com.privetec.sdk.topon

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.google.gson.JsonObject
import com.privetec.sdk.combo.interfaces.IAd
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.model.ShowAdSuccessMessage
import com.privetec.sdk.combo.model.UserEvent
import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.ad.AdType
import com.privetec.sdk.combo.model.ad.ShowAdStatus
import com.privetec.sdk.combo.model.ad.TopOnContext
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.operation.AdError as OperationAdError
import com.privetec.sdk.combo.model.error.cause.operation.AdError.ErrorType
import com.privetec.sdk.combo.utils.preloadSuccess
import com.privetec.sdk.combo.utils.preloadAdFail
import com.privetec.sdk.combo.utils.showAdSuccess
import com.privetec.sdk.combo.utils.showAdFail
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.Logcat
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.toJson

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopOn : IAd, ILifeCycle {
    override val adPlatform: String
        get() = "topon"
    private val tag = "TopOn#"
    /**
     * The one ad instance shared by preload and show. Each fresh load replaces it, and
     * onUserCleared sets it to null, so the next preload or show after a clear always builds a new
     * one.
     */
    private var mRewardVideoAd: ATRewardVideoAd? = null
    /**
     * Holds the scenario id exposed through context; each preloadAd and showAd call overwrites it.
     */
    private var topOnContext: TopOnContext = TopOnContext()
    override val context: AdContext
        get() {
            return topOnContext
        }

    /**
     * Set only when PreloadRewardAdListener reports a successful load; loads started by showAd
     * never update it.
     */
    private var cachedExternalPlacementId = ""

    override fun onCreate(activity: Activity, bundle: Bundle?) {
        super.onCreate(activity, bundle)
        // Without this registration the @Subscribe handler below would never be called.
        Bus.register(this)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        Bus.unregister(this)
    }

    /**
     * Runs on the main thread. Dropping the ad means isReady cannot report a stale ad for the
     * cleared user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCleared(event: UserEvent.Cleared) {
        LogUtils.info(tag, "onUserCleared")
        mRewardVideoAd = null
    }

    override fun setup(context: Context, thinkingDataDistinctId: String) {
        Log.d(tag, "setNetworkLogDebug = ${Logcat.isLogEnable()}")
        ATSDK.setNetworkLogDebug(Logcat.isLogEnable())
        LogUtils.debug({ tag }, { "TopOn SDK version: ${ATSDK.getSDKVersionName()} TopOnAppId:${getTopOnAppId()} TopOnAppKey:${getTopOnAppKey()}" })
        LogUtils.debug({ tag }, { "thinkingDataDistinctId = ${thinkingDataDistinctId}" })
        // The distinct id is sent to the SDK under the user_id key.
        val map = HashMap<String, Any>()
        map["user_id"] = thinkingDataDistinctId

        // The custom map is handed over before ATSDK.init runs with the app id and key.
        ATSDK.initCustomMap(map)
        LogUtils.debug({ tag }, { "setup initCustomMap = ${map.toJson()}" })
        ATSDK.init(context, getTopOnAppId(), getTopOnAppKey())
    }

    override fun preloadAd(activity: Activity, adInfo: AdInfo) {
        topOnContext?.scenarioId = adInfo.scenarioId
        LogUtils.debug({ tag }, { "preloadAd adInfo = ${adInfo}" })

        // Reuse path: the ad is already loaded for this placement, so success is reported at once
        // and nothing is loaded.
        if (mRewardVideoAd != null && isReady(adInfo.externalPlacementId)) {
            Bus.preloadSuccess(adInfo.placementId)
        } else {
            // Otherwise a new ad is created and loaded, and the result arrives later through
            // PreloadRewardAdListener.
            mRewardVideoAd = ATRewardVideoAd(activity, adInfo.externalPlacementId)

            val rewardAdListener = PreloadRewardAdListener(adInfo)
            mRewardVideoAd?.setAdListener(rewardAdListener)
            mRewardVideoAd?.load()
        }
    }

    /**
     * 广告是否已缓存
     * */
    private fun isReady(externalPlacementId: String): Boolean {

        // Example: if the cached id is "A" and the request is "B", this returns false and the
        // caller loads again. For "A" the answer comes from the ad's own readiness check.
        if (cachedExternalPlacementId == externalPlacementId) {
            return mRewardVideoAd?.isAdReady() ?: false
        }
        return false
    }

    override fun showAd(activity: Activity, adInfo: AdInfo) {
        topOnContext?.scenarioId = adInfo.scenarioId
        LogUtils.debug(tag, "showAd adInfo = ${adInfo}")

        //此方法调用一次将在清除上一次的展示状态上下文信息，并缓存此次场景ID的缓存信息
        ATRewardVideoAd.entryAdScenario(adInfo.externalPlacementId, adInfo.scenarioId)


        // A new listener is made for each show call, so its callbacks always report the adInfo of
        // this call.
        val rewardedVideoAdListener = ShowRewardAdListener(activity = activity, adInfo = adInfo)
        if (mRewardVideoAd != null && isReady(adInfo.externalPlacementId)) {
            LogUtils.debug({ tag }, { "ad is ready, start show params = ${adInfo}" })
            // The ad is already loaded, so the listener must not show it again on load; it only
            // reports playback events.
            rewardedVideoAdListener.setAutoShow(false)
            mRewardVideoAd?.setAdListener(rewardedVideoAdListener)
            showRewardVideo(activity, adInfo)
        } else {
            LogUtils.debug({ tag }, { "load ad and show params = ${adInfo}" })
            mRewardVideoAd = ATRewardVideoAd(activity, adInfo.externalPlacementId)
            // Auto-show is on because onRewardedVideoAdLoaded is what starts playback once this
            // load finishes.
            rewardedVideoAdListener.setAutoShow(true)
            mRewardVideoAd?.setAdListener(rewardedVideoAdListener)
            mRewardVideoAd?.load()

        }
    }

    /**
     * 展示广告
     * */
    private fun showRewardVideo(activity: Activity, adInfo: AdInfo) {
        // The impression id and ad ticket are packed into one JSON string,
        // {"impression_id":…,"ad_ticket":…}, and passed through showCustomExt.
        val json = JsonObject()
        json.addProperty("impression_id", adInfo.impressionId)
        json.addProperty("ad_ticket", adInfo.adTicket)

        val showCustomExt = json.toString()
        LogUtils.info(tag, "showRewardVideo showCustomExt = ${showCustomExt}")
        val config = ATShowConfig.Builder()
            .scenarioId(adInfo.scenarioId)
            .showCustomExt(showCustomExt)
            .build()

        // Does nothing if the ad was set to null before this point.
        mRewardVideoAd?.show(activity, config)
    }

    inner class ShowRewardAdListener(val activity: Activity, val adInfo: AdInfo) :
        ATRewardVideoAdapter() {
        /**
         * False by default; showAd always sets it before attaching the listener.
         */
        private var isAutoShow = false

        fun setAutoShow(autoShow: Boolean) {
            this.isAutoShow = autoShow
        }

        override fun onRewardedVideoAdLoaded() {
            LogUtils.debug({ tag }, { "onRewardedVideoAdLoaded isAutoShow = ${isAutoShow}" })

            // 广告已经准备好了
            if (!isAutoShow) return

            // Showing is posted to the main dispatcher. Readiness is checked again because
            // mRewardVideoAd may have been replaced or cleared in the meantime.
            CoroutineScope(Dispatchers.Main).launch {
                mRewardVideoAd?.let {
                    if (it.isAdReady()) {
                        showRewardVideo(activity, adInfo)
                    }
                }
            }
        }

        override fun onRewardedVideoAdFailed(adError: AdError) {
            // 广告加载失败
            LogUtils.debug({ tag }, { "show ad onRewardedVideoAdFailed:${adError.fullErrorInfo}" })

            // A load failure during showAd is reported as a show failure, not as a preload
            // failure.
            val innerError = convertAdErrorToInternalError(adError)
            Bus.showAdFail(innerError)
        }

        override fun onRewardedVideoAdPlayStart(atAdInfo: ATAdInfo) {
            // 开始播放广告
            LogUtils.debug({ tag }, { "onRewardedVideoAdPlayStart" })
            // Playback start is reported with only the status and adInfo.
            Bus.showAdSuccess(ShowAdSuccessMessage(ShowAdStatus.START, adInfo))
        }

        override fun onRewardedVideoAdPlayFailed(adError: AdError, atAdInfo: ATAdInfo) {
            // 广告播放失败
            LogUtils.error({ tag }, { "onRewardedVideoAdPlayFailed:${adError.fullErrorInfo}" })
            val innerError = convertAdErrorToInternalError(adError)
            Bus.showAdFail(innerError)
        }

        override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo) {
            // 广告播放关闭
            LogUtils.debug({ tag }, { "onRewardedVideoAdClosed" })
            // Closing is reported as a success status, not as an error.
            Bus.showAdSuccess(ShowAdSuccessMessage(ShowAdStatus.CLOSED, adInfo))
        }

        override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo) {
            // 广告点击
            LogUtils.debug({ tag }, { "onRewardedVideoAdPlayClicked:${atAdInfo}" })
            // A click carries network, ad-source and revenue details, with the eCPM converted to
            // Double for the message.
            Bus.showAdSuccess(
                ShowAdSuccessMessage(
                    showAdStatus = ShowAdStatus.CLICKED,
                    adInfo = adInfo,
                    originAdPlatform = atAdInfo.networkFirmId.toString(),
                    adSourceId = atAdInfo.adsourceId,
                    adNetworkPlatform = getPlatformByNetworkFirmId(atAdInfo.networkFirmId),
                    mediationPlatform = "topon",
                    adType = AdType.REWARDED_VIDEO,
                    ecpm = atAdInfo.ecpm.toDouble(),
                    currencyType = atAdInfo.getCurrency()
                )
            )
        }

        override fun onReward(atAdInfo: ATAdInfo) {
            LogUtils.debug({ tag }, { "onReward Rewards ${atAdInfo}" })

            // A reward also attaches a fresh TopOnContext built from the eCPM, the currency and
            // this call's scenario id.
            Bus.showAdSuccess(
                ShowAdSuccessMessage(
                    showAdStatus = ShowAdStatus.REWARDED,
                    adInfo = adInfo,
                    originAdPlatform = atAdInfo.networkFirmId.toString(),
                    adSourceId = atAdInfo.adsourceId,
                    adNetworkPlatform = getPlatformByNetworkFirmId(atAdInfo.networkFirmId),
                    mediationPlatform = "topon",
                    context = TopOnContext(
                        atAdInfo.ecpm,
                        atAdInfo.currency,
                        adInfo.scenarioId
                    ),
                    adType = AdType.REWARDED_VIDEO,
                    ecpm = atAdInfo.ecpm.toDouble(),
                    currencyType = atAdInfo.getCurrency()
                )
            )
        }

    }

    inner class PreloadRewardAdListener(private val adInfo: AdInfo) : ATRewardVideoAdapter() {
        override fun onRewardedVideoAdLoaded() {
            // 广告已经准备好了
            LogUtils.debug({ tag }, { "onRewardedVideoAdLoaded " })
            // Recording the id lets a later isReady call match this placement and reuse the loaded
            // ad.
            cachedExternalPlacementId = adInfo.externalPlacementId
            Bus.preloadSuccess(adInfo.placementId)
        }

        override fun onRewardedVideoAdFailed(adError: AdError) {
            // 广告加载失败
            LogUtils.debug({ tag }, { "preload ad onRewardedVideoAdFailed:${adError.fullErrorInfo}" })
            val innerError = convertAdErrorToInternalError(adError)
            // Failures in this listener go to preloadAdFail, so preload callers are told apart
            // from show callers.
            Bus.preloadAdFail(innerError)
        }
    }

    /**
     * 将 AdError 转化为 SDK 内部错误
     */
    private fun convertAdErrorToInternalError(adError: AdError): InternalError {
        // The SDK error code is compared as a string. Codes 3001 to 3003 map to a placement config
        // error, 4001 to no ad, and 4006 or 4007 to a play failure. Any other code, for example
        // "9999", becomes UNKNOWN_ERROR.
        val errorType = when (adError.code) {
            "3001" -> ErrorType.PLACEMENT_ID_CONFIG_ERROR
            "3002" -> ErrorType.PLACEMENT_ID_CONFIG_ERROR
            "3003" -> ErrorType.PLACEMENT_ID_CONFIG_ERROR
            "4001" -> ErrorType.NO_AD
            "4006" -> ErrorType.VIDEO_PLAY_FAIL
            "4007" -> ErrorType.VIDEO_PLAY_FAIL
            else -> ErrorType.UNKNOWN_ERROR
        }
        // The raw code and full message are kept next to the mapped type before conversion into
        // the SDK's internal error.
        return OperationAdError(
            type = errorType,
            moduleName = "topon",
            thirdPartyCode = adError.code,
            thirdPartyMessage = adError.fullErrorInfo
        ).convertInternalError()
    }

}
