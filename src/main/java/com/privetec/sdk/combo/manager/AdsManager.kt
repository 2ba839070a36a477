/*
 * Routes rewarded-ad preload and show requests to the first registered ad module, and keeps a
 * per-placement cache of AdInfo records fetched from ComboClient. preloadAd and showAd first try
 * the cache. On a miss they request a ticket on an IO coroutine and merge it through updateAd,
 * then either preload, or fetch an impression id in getAdImpression and ask the module to show.
 * Modules report back over the Bus to the @Subscribe handlers, which forward to Callback; a
 * REWARDED event also triggers server verification and cache eviction. loadModules must run before
 * any other call because adMap is lateinit, and it registers the Bus subscription that onDestroy
 * removes.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.interfaces.IAd
import com.privetec.sdk.combo.model.ClickAdEvent
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.PreloadAdFailMessage
import com.privetec.sdk.combo.model.PreloadSuccessMessage
import com.privetec.sdk.combo.model.ShowAdCompletionEvent
import com.privetec.sdk.combo.model.ShowAdFailMessage
import com.privetec.sdk.combo.model.ShowAdSuccessMessage
import com.privetec.sdk.combo.model.UserEvent
import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.ad.ShowAdStatus
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.combo.model.error.cause.FeatureNotAvailable
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.cause.operation.AdError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.bus.Bus
import java.util.EnumMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal object AdsManager {
    private const val tag = "AdsManager"
    /**
     * Assigned only in loadModules, so reading it earlier throws
     * UninitializedPropertyAccessException. EnumMap iterates in enum declaration order, which
     * decides which module getCurrentAd picks.
     */
    private lateinit var adMap: EnumMap<Module, IAd>
    /**
     * Keyed by placementId. The merge helpers mutate cached entries in place, so anyone holding a
     * cached AdInfo sees later ticket, expiry and impression changes. IO coroutines and
     * main-thread handlers both touch it, hence the concurrent map.
     */
    internal val cacheAdMap: MutableMap<String, AdInfo> = ConcurrentHashMap()

    /**
     * preload ad
     */
    fun preloadAd(activity: Activity, placementId: String, scenarioId: String) {
        LogUtils.debug({ tag }, { "call preloadAd(placementId=$placementId,scenarioId=$scenarioId)" }, true)

        val adList = adMap
        // With no modules loaded, a FeatureNotAvailable error goes to Callback and no server
        // request is made.
        if (adList.isEmpty()) {
            LogUtils.error(tag, "preloadAd adMap is empty", true)
            val error = InternalError(FeatureNotAvailable())
            Callback.onPreloadFail(error)
            return
        }

        // A usable cached entry is preloaded as is, skipping the network round trip.
        getAdInfoFromCache(placementId)?.let { info ->
            LogUtils.debug({ tag }, { "call preloadAd check mediation config from cache =$info" }, true)
            getCurrentAd()?.preloadAd(activity, info)
            return
        }

        // Empty string when no module is loaded; it is sent to the server as the platform hint.
        val defaultAdPlatform = getCurrentAd()?.adPlatform ?: ""

        /// 如果缓存里没有对应类型的广告, 请求服务器
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val adInfo = ComboClient.requestRewardedAd(
                    placementId, defaultAdPlatform, IdPManager.user!!.identityToken, false
                ).also { it.scenarioId = scenarioId }
                // updateAd returns whichever object ends up cached, so the module preloads the
                // same instance later lookups will find.
                getCurrentAd()?.preloadAd(activity, updateAd(adInfo))
            } catch (e: InternalError) {
                LogUtils.debug({ tag }, { "preloadAd fail $e" }, true)
                Callback.onPreloadFail(e)
            }
        }
    }

    /**
     * show ad
     */
    fun showAd(activity: Activity, placementId: String, scenarioId: String) {
        LogUtils.debug({ tag }, { "call showAd(placementId=$placementId, scenarioId=$scenarioId)" }, true)

        val adList = adMap
        if (adList.isEmpty()) {
            LogUtils.error(tag, "showAd adMap is empty")
            val error = InternalError(FeatureNotAvailable())
            Callback.onShowAdFail(error)
            return
        }

        /// 检查缓存
        getAdInfoFromCache(placementId)?.let { info ->
            LogUtils.debug({ tag }, { "call showAd check mediation config from cache =$info" }, true)
            // scenarioId is written onto the cached object itself, so it stays on the cache entry
            // for later calls.
            getAdImpression(activity, info.also { it.scenarioId = scenarioId }, scenarioId = scenarioId)
            return
        }

        val defaultAdPlatform = getCurrentAd()?.adPlatform ?: ""
        LogUtils.debug({ tag }, { "call showAd AdInfo don't match" })

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val adInfo = ComboClient.requestRewardedAd(
                    placementId, defaultAdPlatform, IdPManager.user!!.identityToken, false
                ).also { it.scenarioId = scenarioId }
                // scenarioId is set again because updateAd may return the older cached object,
                // which kept its previous scenarioId rather than the one set on the fresh
                // response.
                getAdImpression(activity, updateAd(adInfo).also { it.scenarioId = scenarioId }, scenarioId = scenarioId)
            } catch (e: InternalError) {
                LogUtils.debug({ tag }, { "showAd adInfo from SDK server fail: $e" }, true)
                Callback.onShowAdFail(e)
            }
        }
    }

    /**
     * setup ads
     */
    fun setup(context: Context, thinkingDataDistinctId: String) {
        // Forwards setup to every loaded module, in enum order.
        adMap.forEach { (_, ad) ->
            ad.setup(context, thinkingDataDistinctId)
        }
    }

    internal fun getCurrentAd(): IAd? {
        return adMap.values.firstOrNull()
    }

    /**
     * get adInfo from cache, skipping entries whose external placement id has expired
     */
    private fun getAdInfoFromCache(placementId: String): AdInfo? {
        // Expired entries are ignored but not removed; the next server response for the placement
        // is merged into them by updateAd.
        return cacheAdMap[placementId]?.takeUnless { it.isExternalPlacementIdExpired() }
    }

    /**
     * request an ad impression id and show the ad
     */
    internal fun getAdImpression(
        activity: Activity,
        info: AdInfo,
        retry: Boolean = false,
        scenarioId: String = ""
    ) {
        LogUtils.debug({ tag }, { "call getAdImpression(...)" })
        val defaultAdPlatform = getCurrentAd()?.adPlatform ?: ""
        // Without a ticket the impression request cannot be made, so the failure is reported
        // immediately.
        if (info.adTicket.isEmpty()) {
            Errors.create(InvalidArgumentsError("AdInfo.adTicket"))
                .also { error -> Callback.onShowAdFail(error) }
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The module context is null when no module is loaded.
                val impressionId = ComboClient.requestAdImpression(
                    info.adTicket,
                    defaultAdPlatform,
                    info.placementId,
                    info.externalPlacementId,
                    getCurrentAd()?.context
                )
                LogUtils.debug({ tag }, { "getAdImpression success = $impressionId" })
                // When the placement is cached, the impression id is set on that cached object,
                // which is then kept and passed to the module.
                val ad = updateAdImpressionId(info, impressionId)
                getCurrentAd()?.showAd(activity, ad)
            } catch (error: InternalError) {
                LogUtils.debug({ tag }, { "getAdImpression fail $error" }, true)
                // An invalid ad ticket is refreshed once before giving up
                if (!retry && isAdTicketInvalid(error)) {
                    updateAdInfo(info, object : UpdateAdInfoListener {
                        override fun onFail(error: InternalError) {
                            Callback.onShowAdFail(error)
                        }

                        override fun onSuccess(adInfo: AdInfo) {
                            getAdImpression(activity, adInfo, retry = true, scenarioId = scenarioId)
                        }
                    })
                } else {
                    Callback.onShowAdFail(error)
                }
            }
        }
    }

    internal fun isAdTicketInvalid(error: InternalError): Boolean {
        // True only for a ServerError whose code is exactly "ad_ticket_invalid"; any other error
        // type or code yields false.
        return error.convert(ServerError::class.java)?.error == "ad_ticket_invalid"
    }

    /**
     * verify ad impression
     */
    internal suspend fun verifyAdImpression(adInfo: AdInfo, originAdPlatform: String, context: AdContext? = null) {
        LogUtils.info(
            { tag },
            { "call verifyAdImpression(impressionId=${adInfo.impressionId}, originAdPlatform=$originAdPlatform)" },
            true
        )

        // Verification needs both the impression id from getAdImpression and the ticket; if either
        // is empty, a show failure is reported without a request.
        if (adInfo.impressionId.isEmpty() || adInfo.adTicket.isEmpty()) {
            Errors.create(
                InvalidArgumentsError(
                    argumentName = "AdInfo",
                    argumentValue = "$adInfo",
                )
            ).also { error -> Callback.onShowAdFail(error) }
            return
        }

        try {
            val defaultAdPlatform = getCurrentAd()?.adPlatform ?: ""
            val comboId = ComboClient.verifyAdImpression(
                adInfo.impressionId,
                defaultAdPlatform,
                adInfo.adTicket,
                originAdPlatform,
                context
            )
            LogUtils.debug({ tag }, { "verifyAdImpression success comboId=$comboId" })
            // The REWARDED callback to the app is issued only here, after the server confirms the
            // impression, and it carries the returned comboId.
            Callback.onShowAd(ShowAdStatus.REWARDED, comboId)
        } catch (error: InternalError) {
            LogUtils.debug({ tag }, { "verifyAdImpression fail $error" }, true)
            Callback.onShowAdFail(error)
        }
    }

    internal fun updateAd(newAd: AdInfo): AdInfo {
        var ad = newAd
        // Only externalPlacementId, adTicket and expiresAt are copied; the cached object's other
        // fields, such as impressionId and scenarioId, are kept.
        cacheAdMap[ad.placementId]?.apply {
            externalPlacementId = ad.externalPlacementId
            adTicket = ad.adTicket
            expiresAt = ad.expiresAt
            ad = this
        }
        // Example: if "p1" holds cached object A and the server returns B, A takes B's ticket and
        // expiry, stays in the map and is returned, and B is discarded. With no entry, B itself is
        // stored.
        cacheAdMap[ad.placementId] = ad

        return ad
    }

    internal fun updateAdImpressionId(
        ad: AdInfo,
        impressionId: String,
    ): AdInfo {
        var newAd = ad
        cacheAdMap[ad.placementId]?.apply {
            impressionId.also {
                this.impressionId = it
            }
            newAd = this
        }

        cacheAdMap[newAd.placementId] = newAd
        return newAd
    }

    internal fun updateAdInfo(ad: AdInfo, listener: UpdateAdInfoListener) {
        LogUtils.debug({ tag }, { "call updateAdInfo(...)" })

        val defaultAdPlatform = getCurrentAd()?.adPlatform ?: ""
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val adInfo = ComboClient.requestRewardedAd(
                    ad.placementId, defaultAdPlatform, IdPManager.user!!.identityToken, false
                )
                LogUtils.debug({ tag }, { "updateAdInfo success adInfo=$adInfo" })
                var newAd = ad
                // Same merge as updateAd, done inside the coroutine, so the listener is called on
                // an IO thread.
                cacheAdMap[ad.placementId]?.apply {
                    externalPlacementId = adInfo.externalPlacementId
                    expiresAt = adInfo.expiresAt
                    adTicket = adInfo.adTicket
                    newAd = this
                }
                cacheAdMap[newAd.placementId] = newAd
                listener.onSuccess(newAd)
            } catch (e: InternalError) {
                LogUtils.debug({ tag }, { "updateAdInfo fail $e" })
                listener.onFail(e)
            }
        }
    }

    /**
     * comboId falls back to an empty string when no user is signed in.
     */
    internal fun postShowAdCompletionEvent(message: ShowAdSuccessMessage) {
        Bus.post(
            ShowAdCompletionEvent(
                message.adNetworkPlatform,
                message.adSourceId,
                message.mediationPlatform,
                message.adType,
                IdPManager.user?.comboId.orEmpty(),
                message.ecpm,
                message.currencyType
            )
        )
    }

    private fun postClickAdEvent(message: ShowAdSuccessMessage) {
        Bus.post(
            ClickAdEvent(
                message.adNetworkPlatform,
                message.adSourceId,
                message.mediationPlatform,
                IdPManager.user?.comboId.orEmpty(),
                message.adType,
                message.ecpm,
                message.currencyType
            )
        )
    }

    private fun removeAdFromCache(externalPlacementId: String) {
        // Every placement sharing the external id is evicted, which may be more than one entry.
        val ads = cacheAdMap.filter {
            it.value.externalPlacementId == externalPlacementId
        }
        cacheAdMap.keys.removeAll(ads.keys)
    }

    internal fun loadModules(adMap: EnumMap<Module, IAd>) {
        this.adMap = adMap
        // Registration lets the @Subscribe handlers below receive module events until onDestroy
        // unregisters them.
        Bus.register(this)
    }

    fun onDestroy() {
        LogUtils.debug({ tag }, { "onDestroy" })
        Bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreloadSuccess(event: PreloadSuccessMessage) {
        LogUtils.debug({ tag }, { "onPreloadSuccess $event" }, true)
        Callback.onPreloadAd(event.placemenId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreloadAdFail(event: PreloadAdFailMessage) {
        LogUtils.debug({ tag }, { "onPreloadRewardedAdFail $event" }, true)

        // Placement configuration errors are also captured as warnings before the failure is
        // forwarded.
        if (event.error.convert(AdError::class.java)?.type == AdError.ErrorType.PLACEMENT_ID_CONFIG_ERROR) {
            ErrorTrackingManager.captureWarning(event.error)
        }

        Callback.onPreloadFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAdSuccess(showAdSuccessMessage: ShowAdSuccessMessage) {
        LogUtils.debug({ tag }, { "onShowAdSuccess $showAdSuccessMessage" }, true)

        val status = showAdSuccessMessage.showAdStatus
        // START, CLICKED and CLOSED are forwarded directly, and CLICKED also posts a ClickAdEvent.
        // REWARDED is not forwarded here; it waits for server verification.
        when (status) {
            ShowAdStatus.START -> Callback.onShowAd(status)
            ShowAdStatus.CLICKED -> {
                postClickAdEvent(showAdSuccessMessage)
                Callback.onShowAd(status)
            }
            ShowAdStatus.CLOSED -> {
                Callback.onShowAd(status)
            }
            ShowAdStatus.REWARDED -> {
                CoroutineScope(Dispatchers.Main).launch {
                    // Without adInfo, a rewarded event does nothing. Otherwise the steps run in
                    // order: verify (suspending), post the completion event, then evict the cache
                    // entry so the next show fetches a fresh ticket. verifyAdImpression catches
                    // its own errors, so the last two steps run even when verification fails.
                    showAdSuccessMessage.adInfo?.let { adInfo ->
                        LogUtils.debug({ tag }, { "onShowAdSuccess reMatched id = ${adInfo.placementId}" }, true)

                        verifyAdImpression(
                            adInfo,
                            showAdSuccessMessage.originAdPlatform,
                            context = showAdSuccessMessage.context
                        )
                        postShowAdCompletionEvent(showAdSuccessMessage)
                        removeAdFromCache(adInfo.externalPlacementId)
                    }
                }
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAdFail(event: ShowAdFailMessage) {
        LogUtils.debug({ tag }, { "onShowAdFail $event" }, true)

        if (event.error.convert(AdError::class.java)?.type == AdError.ErrorType.PLACEMENT_ID_CONFIG_ERROR) {
            ErrorTrackingManager.captureWarning(event.error)
        }

        Callback.onShowAdFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCleared(event: UserEvent.Cleared) {
        LogUtils.info(tag, "onUserCleared")
        // Cached tickets were requested with the previous user's identity token, so all of them
        // are dropped.
        cacheAdMap.clear()
    }

    /**
     * Used by updateAdInfo, which calls exactly one of these methods from its IO coroutine.
     */
    internal interface UpdateAdInfoListener {
        fun onSuccess(adInfo: AdInfo)
        fun onFail(error: InternalError)
    }

}
