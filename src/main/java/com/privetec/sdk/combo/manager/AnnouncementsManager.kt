/*
 * Checks for and opens game announcements for a profile, keeping per-profile state in shared
 * preferences. A check sends the stored last-open time and level to the server and reports whether
 * anything is new. Opening builds a URL from the configured base address with game id, distro,
 * language, combo id and level, and preloads it in an off-screen transparent WebView. Only after
 * the page finishes does it launch AnnouncementsActivity and record the current time and level.
 * setup must run before opening so that game_id and distro carry its values, and the webView and
 * webViewLoadFailed fields are shared across loads.
 */
package com.privetec.sdk.combo.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.AnnouncementsEvent
import com.privetec.sdk.combo.model.anns.AnnouncementsProfile
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.configureCookies
import com.privetec.sdk.combo.utils.configureSettings
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.combo.utils.setupJavaScriptInterface
import com.privetec.sdk.combo.view.AnnouncementsActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.core.view.TransparentWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 公告管理类
 *
 */
@SuppressLint("StaticFieldLeak")
object AnnouncementsManager {
    // 公告页面地址
    private val gameAnnouncementsUrl: String
        get() = GlobalParameters.getStringValue(
            "game_announcements_url"

        )

    /**
     * Preference key used in place of the profile whenever the profile is null or empty.
     */
    private const val ANNOUNCEMENTS_PROFILE = "ANNOUNCEMENTS_PROFILE"

    // Shared Preference 文件
    private const val ANNOUNCEMENTS_SHARED_FILE = "announcements_shared_file"

    // WebView 实例
    var webView: TransparentWebView? = null
        /**
         * Assigned only in initWebView, which replaces it with a new instance on every load; other
         * code can read it but not set it.
         */
        private set
    /**
     * Set by a main-frame error and cleared at the start of each load, because onPageFinished
     * still fires after a failed load.
     */
    private var webViewLoadFailed = false

    // 日志标签
    private const val tag = "AnnouncementsManager"

    /**
     * gameId and distro are set only by setup and are sent as the game_id and distro query
     * parameters.
     */
    private var gameId = ""
    private var distro = ""

    /**
     * 从共享偏好获取公告信息
     *
     * 依据key获取整个公告Profile
     * @param profile 参数
     * @return AnnouncementsProfile 返回的公告信息
     */
    private fun getSharedData(profile: String?): AnnouncementsProfile {
        val key = getSharedKey(profile)
        val profile =
            SharePreferenceUtils.getString(key, "", ANNOUNCEMENTS_SHARED_FILE)
        var result: AnnouncementsProfile? = null

        // If the stored text cannot be parsed, both exceptions are logged and swallowed, leaving
        // result null.
        try {
            result =
                Gson().fromJson(profile, object : TypeToken<AnnouncementsProfile>() {}.type)
        } catch (jsonException: JsonParseException) {
            printStackTrace { jsonException }
        } catch (e: Exception) {
            printStackTrace { e }
        }

        LogUtils.info(tag, "getSharedData key = $key result = $result")

        // A missing or unreadable entry becomes a default AnnouncementsProfile, so the caller
        // never gets null.
        return result ?: AnnouncementsProfile()
    }

    private fun getSharedKey(profile: String?): String {
        // For example, null or "" maps to ANNOUNCEMENTS_PROFILE and "p1" maps to "p1". A profile
        // spelled exactly like the constant shares the default slot.
        return if (profile.isNullOrEmpty()) {
            ANNOUNCEMENTS_PROFILE
        } else {
            profile
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(activity: Activity) {
        webView = TransparentWebView(activity)
        // API 版本大于 26 时将 WebView 设置为透明背景
        webView?.setTransparent(Build.VERSION.SDK_INT > Build.VERSION_CODES.O)

        webView?.configureSettings()
        webView?.configureCookies()

        // 关闭 WebView 调试
        WebView.setWebContentsDebuggingEnabled(false)

        // The page's close action posts AnnouncementsEvent.Closed on the Bus.
        webView?.let { it.setupJavaScriptInterface(activity) {
            LogUtils.info(tag, "closeAction")
            Bus.post(AnnouncementsEvent.Closed)
        } }

    }

    internal fun loadAnnouncements(
        activity: Activity, url: String, width: Int, height: Int, profile: String?, level: Int?
    ) {
        // In this code, only the failure branch of onPageFinished dismisses the loading dialog.
        LoadingDialogUtil.show(500)

        initWebView(activity)

        // The flag is reset before loading so that an earlier failure does not block this page
        // from opening.
        webViewLoadFailed = false

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                LogUtils.info(tag, "onPageFinished = $url ")

                 if (webViewLoadFailed) {
                    LoadingDialogUtil.dismiss()
                    LogUtils.info(tag, "webViewLoadFailed")
                    return
                }

                try {
                    val intent =
                        Intent(activity, AnnouncementsActivity::class.java)
                    // Passes the URL of the finished page, which can differ from the requested one
                    // after redirects, plus the width and height ratios.
                    intent.putExtra("url", url)
                    intent.putExtra("widthRatio", width)
                    intent.putExtra("heightRatio", height)
                    activity.startActivity(intent)
                    // Time and level are stored only after the activity starts, so the next check
                    // compares against this opening.
                    putSharedData(profile, level)
                    // Swapping in a plain client stops later navigations in the same WebView from
                    // launching the activity again or reporting errors here.
                    webView?.webViewClient = object : WebViewClient() {}
                } catch (e: Exception) {
                    e.printStackTrace()
                    Callback.onOpenAnnouncementsFail(InternalError(e))
                }
            }

            override fun onReceivedError(
                view: WebView, request: WebResourceRequest?, error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                LogUtils.debug(
                    tag,
                    "isForMainFrame = ${request?.isForMainFrame} \n requestUrl = ${request?.url} \n error = ${error?.errorCode}  ${error?.description} "
                )

                // 只有主Frame的错误才处理
                if (request?.isForMainFrame == false) {
                    LogUtils.info(
                        tag, "SubFrame load error (ignorable): URL: ${
                            request.url?.host
                        }"
                    )
                    return
                }
                LogUtils.error(tag, "onReceivedError = code ${error?.errorCode?:-1} description ${error?.description}")
                // 主Frame
                val internalError = InternalError(NetWorkError(url))
                Callback.onOpenAnnouncementsFail(internalError)
                // Set after the callback so that the following onPageFinished dismisses the dialog
                // and skips launching the activity.
                webViewLoadFailed = true
            }

            override fun onReceivedSslError(
                view: WebView, handler: SslErrorHandler?, error: SslError?
            ) {
                LogUtils.info(
                    tag, "request onReceivedSslError error =$error "
                )
                // From Android O onward, the default SSL error handling is used; on older versions
                // the handler is cancelled explicitly, so the load does not continue.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    super.onReceivedSslError(view, handler, error)
                } else {
                    handler?.cancel()
                }
            }
        }

        webView?.loadUrl(url)
    }


    /**
     * 将公告信息保存到共享偏好
     *
     * @param profile 用户唯一标识
     * @param level 用户等级
     */
    internal fun putSharedData(profile: String?, level: Int?) {
        val key = getSharedKey(profile)
        // Seconds since the epoch truncated to Int; for example, 1_700_000_000_123 ms becomes
        // 1_700_000_000.
        val timestamp: Int = (System.currentTimeMillis() / 1000).toInt()
        // The level may be null and is stored as given.
        val announcementsProfile = AnnouncementsProfile(timestamp, level)

        SharePreferenceUtils.putObject(
            key, announcementsProfile, ANNOUNCEMENTS_SHARED_FILE
        )
        LogUtils.info(
            tag, "putSharedData key = $key announcementsProfile = $announcementsProfile"
        )

    }

    /**
     * 检查公告
     *
     * @callback: onCheckAnnouncements
     * 1.成功 返回 `newAnnouncementsAvailable`，表示是否有新公告
     * 2.失败
     * <ul>
     * <li>onCheckAnnouncementsFail InternalError 请求失败 </li>
     * </ul>
     * @param profile: String? 用于区分不同账号
     * @param level: Int? 游戏中的等级
     */
     fun checkAnnouncements(activity: Activity, profile: String?, level: Int?) {
        LogUtils.info(tag, "checkAnnouncements profile = $profile level = $level")
        val user = IdPManager.user
        val comboId = user?.comboId
        // Stored data is read synchronously before the coroutine starts. The check itself never
        // updates it; only a successful open does.
        val getSharedData = getSharedData(profile)

        // Runs on the main dispatcher. Only InternalError failures are caught and reported through
        // onCheckAnnouncementsFail.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = ComboClient.checkAnnouncements(
                    getSharedData.lastTime, getSharedData.lastLevel, comboId, level
                )
                LogUtils.info(
                    tag,
                    "checkAnnouncements profile = $profile level = $level getSharedData = $getSharedData"
                )
                LogUtils.info(tag, "checkAnnouncements success : $result")

                Callback.onCheckAnnouncements(result.newAnnouncementsAvailable)
            } catch (e: InternalError) {
                LogUtils.error(tag, "checkAnnouncements fail : $e")
                Callback.onCheckAnnouncementsFail(e)
            }
        }
    }

    /**
     * 打开公告页面
     *
     * @callback: onOpenAnnouncements
     * 1.成功 无返回值
     * 2.失败
     * <ul>
     * <li>onOpenAnnouncementsFail NetWorkError 网络连接失败 </li>
     * <li>onOpenAnnouncementsFail InvalidArgumentsError 公告地址无效 </li>
     * <li>onOpenAnnouncementsFail InternalError 打开公告页面出错 </li>
     * </ul>
     *  @param activity: Activity
     * @param profile: String? 用于区分不同账号
     * @param level: Int? 游戏中的等级
     * @param width 宽度比例
     * @param height 高度比例
     */
     fun openAnnouncements(
        activity: Activity, profile: String?, level: Int?, width: Int?, height: Int?
    ) {
        LogUtils.info(
            tag,
            "openAnnouncements profile = $profile level = $level width = $width height = $height"
        )

        // 检查网络连接
        val networkConnected: Boolean = NetworkUtils.isConnected(activity)
        // The guards run in this order: network, then URL validity, then double click. The first
        // two show a toast and report failure.
        if (!networkConnected) {
            val error = Errors.create(NetWorkError())
            ToastUtils.show(error.errorMsg)
            Callback.onOpenAnnouncementsFail(error)
            return
        }

        // The getter reads GlobalParameters on every access. isNetworkUrl accepts only http and
        // https addresses.
        if (!URLUtil.isNetworkUrl(gameAnnouncementsUrl)) {
            LogUtils.debug(tag, "openAnnouncements gameAnnouncementsUrl invalid : $gameAnnouncementsUrl")
            val error = InternalError(
                InvalidArgumentsError(
                    "gameAnnouncementsUrl",
                    gameAnnouncementsUrl,
                    InvalidArgumentsError.ErrorType.INVALID_ANNOUNCEMENTS_URL
                )
            )
            ToastUtils.showLong(error.errorMsg)
            Callback.onOpenAnnouncementsFail(error)
            return
        }

        // 禁止短时间点2次
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.info(tag, "openAnnouncements: Quick double click detected.")
            return
        }

        val user = IdPManager.user
        val comboId = user?.comboId

        val uriBuilder = Uri.parse(this@AnnouncementsManager.gameAnnouncementsUrl).buildUpon()
        uriBuilder.appendQueryParameter("game_id", gameId)
        uriBuilder.appendQueryParameter("distro", distro)

        val currentLocale = LanguageLocalization.languageCode
        uriBuilder.appendQueryParameter("lang", currentLocale)

        // combo_id
        if (comboId.isNullOrEmpty().not()) {
            uriBuilder.appendQueryParameter("combo_id", comboId)
        }

        // level
        if (level != null) {
            if (level >= 0) {
                uriBuilder.appendQueryParameter("level", level.toString())
            }
        }

        val finalUrl = uriBuilder.build().toString()
        LogUtils.info(tag, "announcements final Url = $finalUrl")
        // Null ratios default to a width of 70 and a height of 90 before loading.
        CoroutineScope(Dispatchers.Main).launch {
            loadAnnouncements(
                activity,
                finalUrl,
                width ?: 70,
                height ?: 90,
                profile,
                level
            )
        }
    }

    /**
     * Stores the values used in the query of every later openAnnouncements call. The activity
     * parameter is unused here.
     */
    fun setup(activity: Activity, gameId: String, distro: String) {
        this.gameId = gameId
        this.distro = distro
    }

}
