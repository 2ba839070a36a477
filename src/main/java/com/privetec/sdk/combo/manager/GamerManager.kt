/*
 * Opens a game short link and reports the outcome through one callback that receives null on
 * success and an error otherwise. openShortLink checks the endpoint and the link and drops rapid
 * repeat taps. getShortLinkConfig then fetches the link's config and rejects links that belong to
 * another game. gotoLink checks the login token, WeChat installation and required game data, and
 * builds the goto URL. It asks the server to resolve that URL, then opens the returned web address
 * in an in-app web view or an external app. The object keeps no mutable state, and the endpoint is
 * read once when the object initializes.
 */
package com.privetec.sdk.combo.manager

import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import com.privetec.sdk.R
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.gamer.LinkType
import com.privetec.sdk.combo.model.gamer.OpenWith
import com.privetec.sdk.combo.model.gamer.ShortLinkConfig
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.openExternalLink
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.core.utils.AppUtils
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.core.utils.getStringById
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * GamerManager 单例类管理 Gamer 模块
 */
object GamerManager {
    const val TAG = "GamerManager"

    /**
     * The config request and the goto path both use this segment, so both calls target the same
     * API version.
     */
    private const val GAMER_API_VERSION = "v1"

    /**
     * 短链跳转相关服务的前缀
     */
    private val gamerApiEndpoint = GlobalParameters.getStringValue("game_gamer_api_endpoint")

    private fun getShortLinkConfig(
        context: Context,
        shortLink: String,
        gameData: Map<String, String>,
        onError: (InternalError?) -> Unit,
    ) {
        // A new Main-dispatcher scope is made on every call and is not kept, so the callback later
        // runs on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val config = ComboClient.getGamerLinkConfig(gamerApiEndpoint, GAMER_API_VERSION, shortLink)
                // A link whose config names a different game is reported as INVALID_SHORT_LINK and
                // is never opened.
                if (config.gameId != Combo.getGameId()) {
                    val error = InvalidArgumentsError(
                        argumentName = "shortLink",
                        argumentValue = shortLink,
                        errorType = InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK
                    )
                    onError(Errors.create(error)); return@launch
                }
                gotoLink(context, shortLink, config, gameData, onError)
            } catch (e: InternalError) {
                LogUtils.error({ TAG }, { "getShortLinkConfig = $e" })
                onError(e)
            }
        }
    }

    internal fun gotoLink(
        context: Context,
        shortLink: String,
        config: ShortLinkConfig,
        gameData: Map<String, String>,
        onError: (InternalError?) -> Unit,
    ) {
        // This is null when no user is signed in, which the check below treats the same as an
        // empty token.
        val identityToken = IdPManager.user?.identityToken

        val requiredGameDataFields = config.requiredGameData
        val linkType = config.linkType
        val idTokenNotRequired = config.idTokenNotRequired

        // A login is required unless the link's config waives the identity token.
        if (!idTokenNotRequired && identityToken.isNullOrEmpty()) {
            val error = InternalError(getStringById(R.string.combo_login_required_error))
            onError(error); return
        }
        // WeChat links fail early when the WeChat app is not installed on the device.
        if (linkType == LinkType.WEIXIN && !AppUtils.isWeiXinInstalled(context)) {
            val error = InternalError(getStringById(R.string.combo_weixin_not_installed_error))
            onError(error); return
        }
        // If requiredGameData is [server, role] and gameData holds only server, the error value is
        // "Missing fields: role". Extra keys in gameData are allowed and are still sent.
        val missingFields = requiredGameDataFields.filter { !gameData.containsKey(it) }
        if (missingFields.isNotEmpty()) {
            val error = InvalidArgumentsError(
                argumentName = "gameData",
                argumentValue = "Missing fields: " + missingFields.joinToString(", "),
                errorType = InvalidArgumentsError.ErrorType.INVALID_GAME_DATA
            )
            onError(Errors.create(error)); return
        }

        // The result has the form
        // endpoint/v1/goto/<shortLink>?id_token=…&game.<key>=…&lang=<code>.
        val gotoLinkUrlBuilder = Uri.parse(gamerApiEndpoint).buildUpon()
            .appendPath(GAMER_API_VERSION)
            .appendPath("goto")
            .appendPath(shortLink)
        // When the config waives the token, it is left out even if the user is signed in.
        if (!idTokenNotRequired && !identityToken.isNullOrEmpty()) {
            gotoLinkUrlBuilder.appendQueryParameter("id_token", identityToken)
        }
        // Each entry gets a "game." prefix, so server=s1 becomes game.server=s1.
        gameData.forEach { (key, value) ->
            gotoLinkUrlBuilder.appendQueryParameter("game.$key", value)
        }
        gotoLinkUrlBuilder.appendQueryParameter("lang", LanguageLocalization.languageCode)
        val gotoLinkUrl = gotoLinkUrlBuilder.build().toString()
        // 日志中隐藏 id_token
        LogUtils.info({ TAG }, {
            "gotoLinkUrl = " + if (identityToken.isNullOrEmpty()) gotoLinkUrl else gotoLinkUrl.replace(identityToken, "***")
        })

        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The goto URL is resolved by a second network call, and only the webUrl it
                // returns is opened.
                val gotoLink = ComboClient.gotoLink(gotoLinkUrl)
                LogUtils.info(TAG, "gotoLink = $gotoLink")

                // Only Webview uses the config's display options; any other openWith value opens
                // the link externally.
                if (config.openWith == OpenWith.Webview) {
                    context.startWebContentActivity(
                        gotoLink.webUrl,
                        config.isShowNavigationBar,
                        config.orientation,
                        config.transparentBackground,
                    )
                } else {
                    context.openExternalLink(gotoLink.webUrl)
                }
                // Null signals success, and it is sent only after the page has been launched.
                onError(null)
            } catch (e: InternalError) {
                LogUtils.error({ TAG }, { "gotoLink = $e" })
                onError(e)
            }
        }
    }

    /**
     * 打开短链接
     *
     * @param activity 上下文对象
     * @param shortLink 短链接 ID
     * @param gameData 业务参数
     * @param onError 结果回调，成功时为 null
     */
    fun openShortLink(
        activity: Context,
        shortLink: String,
        gameData: Map<String, String>,
        onError: (InternalError?) -> Unit,
    ) {
        // The endpoint is checked first, so no request is built against a value that is not an
        // http or https URL.
        if (!URLUtil.isNetworkUrl(gamerApiEndpoint)) {
            LogUtils.error(TAG, "game_gamer_api_endpoint is not NetworkUrl")
            onError(Errors.create(InvalidArgumentsError("game_gamer_api_endpoint")))
            return
        }

        if (shortLink.isEmpty()) {
            onError(Errors.create(InvalidArgumentsError(
                argumentName = "shortLink",
                errorType = InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK
            )))
            return
        }

        // 防止重复点击
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.info(TAG, "openShortLink: Quick double click detected.")
            // A repeat tap returns without calling onError, so the caller gets no callback for it.
            return
        }

        // This returns before any network result arrives; the outcome comes later through onError.
        getShortLinkConfig(activity, shortLink, gameData, onError)
    }
}
