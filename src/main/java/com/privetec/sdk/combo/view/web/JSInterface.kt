/*
 * Bridges a web page's JavaScript to native SDK actions. The page sends JSON messages of the form
 * {cmd, args} to postMessage, or calls closeEvent directly. postMessage parses each message and
 * dispatches on the command string to a private handler. Each handler either calls the owning
 * JSInterfaceCallBack, opens a link, or hands the work to a manager. Handlers that return data
 * wrap it through sendCallback, sometimes later from a manager's completion lambda. The
 * image-saving permission launcher is registered in the constructor, so the bridge must be built
 * while a ComponentActivity can still register for activity results.
 */
package com.privetec.sdk.combo.view.web

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.privetec.sdk.R
import com.privetec.sdk.api.utils.convertError
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.manager.GamerManager
import com.privetec.sdk.combo.manager.LocalServerManager
import com.privetec.sdk.combo.manager.MediaManager
import com.privetec.sdk.combo.manager.ShareManager
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.share.JSShareOptions
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.openExternalLink
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.urlEncode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JSInterface(
    private val context: Context,
    private val callback: JSInterfaceCallBack
) {
    /**
     * The string values are the wire names matched in postMessage and also form the exact list
     * returned by the "list" command, so a new entry is advertised to JS even before a dispatch
     * branch exists for it.
     */
    private enum class JSBridgeCmd(val value: String) {
        CLOSE("close"),
        OPEN_IN_BROWSER("open_in_browser"),
        LIST("list"),
        OPEN_URL("open_url"),
        OPEN_SHORT_LINK("open_short_link"),
        CAPTCHA_RESULT("captcha_result"),
        GAME_ASSETS("game_assets"),
        GET_AVAILABLE_SHARE_TARGETS("get_available_share_targets"),
        SHARE("share"),
        SAVE_IMAGE_TO_PHOTOS("save_image_to_photos"),
    }

    private val tag = "JSInterface"

    /**
     * Non-null only when the context is a ComponentActivity; otherwise null is passed on to
     * MediaManager.saveImageToPhotos. The grant result is forwarded to
     * MediaManager.onPermissionResult with the same activity.
     */
    private val saveImagePermissionLauncher: ActivityResultLauncher<String>? =
        if (context is ComponentActivity) {
            context.registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                MediaManager.onPermissionResult(context as Activity, isGranted)
            }
        } else null

    /**
     * Direct JS entry point that skips the JSON protocol; it has the same effect as sending the
     * "close" command.
     */
    @JavascriptInterface
    fun closeEvent() {
        LogUtils.info({ tag }, { "closeEvent" })
        callback.close()
    }

    /**
     * WebView calls this on a background thread, not the UI thread. A missing "cmd" becomes "" and
     * falls to the else branch. A missing or non-object "args" gives a null argsObj, which each
     * handler reads through safe calls. Unknown commands and malformed JSON are only logged and
     * reported as warnings, and nothing is sent back to JS in those cases.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        try {
            val messageObj = JSONObject(message)
            val cmd = messageObj.optString(CMD)
            val argsObj = messageObj.optJSONObject(ARGS)
            when (cmd) {
                JSBridgeCmd.CLOSE.value -> {
                    close()
                }
                JSBridgeCmd.OPEN_IN_BROWSER.value -> {
                    openInBrowser(argsObj)
                }
                JSBridgeCmd.LIST.value -> {
                    postSupportedCmds(cmd)
                }
                JSBridgeCmd.OPEN_URL.value -> {
                    openUrl(cmd, argsObj)
                }
                JSBridgeCmd.OPEN_SHORT_LINK.value -> {
                    openShortLink(cmd, argsObj)
                }
                JSBridgeCmd.CAPTCHA_RESULT.value -> {
                    captchaResult(argsObj)
                }
                JSBridgeCmd.GAME_ASSETS.value -> {
                    postGameAssetsResult(cmd)
                }
                JSBridgeCmd.GET_AVAILABLE_SHARE_TARGETS.value -> {
                    getAvailableShareTargets(cmd)
                }
                JSBridgeCmd.SHARE.value -> {
                    share(cmd, argsObj)
                }
                JSBridgeCmd.SAVE_IMAGE_TO_PHOTOS.value -> {
                    saveImageToPhotos(cmd, argsObj)
                }
                else -> {
                    LogUtils.info(tag, "Unknown command: $cmd")
                    val error =
                        InvalidArgumentsError(CMD, cmd)
                    ErrorTrackingManager.captureWarning(error)
                }
            }
        } catch (e: JSONException) {
            LogUtils.info(tag, "Invalid JSON message: $message")
            val error = InternalError(e)
            ErrorTrackingManager.captureWarning(error)
        }
    }

    private fun close() {
        LogUtils.info(tag, "close command received")
        callback.close()
    }

    // JS 事件获取支持的分享平台
    private fun getAvailableShareTargets(cmd: String) {
        // Replies with {targets: [{target, display_name, scenes: [{scene, display_name}]}]}. An
        // empty target list yields an empty array rather than an error.
        LogUtils.info(tag, "get_available_share_targets command received")
        val targets = ShareManager.getAvailableShareTargetsWithJS()
        val responseObj = JSONObject()
        val targetsArray = JSONArray()
        targets.forEach { target ->
            val targetObj = JSONObject().apply {
                put(TARGET, target.target)
                put(DISPLAY_NAME, target.displayName)
                val scenesArray = JSONArray()
                target.scenes.forEach { scene ->
                    val sceneObj = JSONObject().apply {
                        put(SCENE, scene.scene)
                        put(DISPLAY_NAME, scene.displayName)
                    }
                    scenesArray.put(sceneObj)
                }
                put(SCENES, scenesArray)
            }
            targetsArray.put(targetObj)
        }
        responseObj.put(TARGETS, targetsArray)
        sendCallback(cmd, responseObj)
    }

    /**
     * optString returns "" for a missing key, so absent keys and null args are treated alike. The
     * result reaches the host only when both fields are non-empty; otherwise it is dropped and JS
     * gets no reply.
     */
    private fun captchaResult(argsObj: JSONObject?) {
        LogUtils.info(tag, "captchaResult command received:$argsObj")
        val captchaId = argsObj?.optString(CAPTCHA_ID)
        val captchaResult = argsObj?.optString(CAPTCHA_RESULT)
        if (!captchaId.isNullOrEmpty() && !captchaResult.isNullOrEmpty()) {
            callback.captchaResult(captchaId, captchaResult)
        }
    }

    /**
     * Reuses openUrl and passes its own command name, which openUrl uses only for logging because
     * it sends no reply.
     */
    private fun openInBrowser(argsObj: JSONObject?) {
        LogUtils.info(tag, "open_in_browser command received")
        openUrl(JSBridgeCmd.OPEN_IN_BROWSER.value, argsObj)
    }

    /**
     * Example reply:
     * {"cmd":"list","response":{"supported_cmds":["close","open_in_browser","list",...]}}, with
     * the names in enum declaration order.
     */
    private fun postSupportedCmds(cmd: String) {
        LogUtils.info(tag, "list command received")
        // Construct a string list of supported commands
        val supportedCmds = JSBridgeCmd.values().map { it.value }
        val supportedCmdsArray = JSONArray(supportedCmds)
        val responseObj = JSONObject()
        responseObj.put(SUPPORTED_CMDS, supportedCmdsArray)
        sendCallback(cmd, responseObj)
    }

    /**
     * A missing or empty url shows a toast instead of opening anything. No reply is sent to JS on
     * either outcome.
     */
    private fun openUrl(cmd: String, argsObj: JSONObject?) {
        LogUtils.info(tag, "$cmd command received")
        val url = argsObj?.optString(URL)
        if (url.isNullOrEmpty()) {
            ToastUtils.showLong(R.string.combo_webview_url_error)
            return
        }
        context.openExternalLink(url)
    }

    /**
     * The short link falls back to "" when args are null, and every game_data value is turned into
     * a string by optString; for example {"level":3} becomes "level" -> "3". Checking both values
     * is left to GamerManager. The completion always sends a reply.
     */
    private fun openShortLink(cmd: String, argsObj: JSONObject?) {
        LogUtils.info(tag, "open_short_link command received")
        // Allow invalid short link
        val shortLink = argsObj?.optString(SHORT_LINK)
        // Allow invalid game data
        val gameData = argsObj?.optJSONObject(GAME_DATA)?.let { dataObj ->
            mutableMapOf<String, String>().apply {
                dataObj.keys().forEach { key ->
                    put(key, dataObj.optString(key))
                }
            }
        } ?: emptyMap()
        GamerManager.openShortLink(
            context,
            shortLink ?: "",
            gameData
        ) { error ->
            val responseObj = JSONObject().apply {
                // convertError supplies error, user_message and developer_message. Success is
                // marked only by an empty error string, so JS has to test its value, not whether
                // the field is present.
                if (error != null) {
                    val response = convertError(error)
                    put(ERROR, response.error)
                    put(USER_MESSAGE, response.message)
                    // JS端会解码，这里对文字进行编码
                    // 避免包含特殊字符导致解码失败
                    put(DEVELOPER_MESSAGE, response.detailMessage.urlEncode())
                } else {
                    put(ERROR, "")
                }
            }
            sendCallback(cmd, responseObj)
        }
    }

    /**
     * "available" is true only when the server is available and the base URL is non-empty.
     * base_url and assets are added whenever the server reports available, so an available server
     * with an empty URL replies {available: false, base_url: "", assets: [...]}. A JSONException
     * while building is only printed, and then no reply is sent.
     */
    private fun postGameAssetsResult(cmd: String) {
        LogUtils.info(tag, "game_assets command received")

        val baseUrl = LocalServerManager.getServerBaseUrl()
        val responseObj = JSONObject()
        val available = LocalServerManager.isServerAvailable()
        try {
            responseObj.apply {
                put(GAME_ASSETS_AVAILABLE, available && baseUrl.isNotEmpty())
                if (available) {
                    put(GAME_ASSETS_BASE_URL, baseUrl)
                    put(GAME_ASSETS_ASSETS, JSONArray(LocalServerManager.getAssetsFilesPath()))
                }
            }
            sendCallback(cmd, responseObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * With non-null args, each missing field arrives as "" rather than null; fields are null only
     * when args itself is absent. The context is cast to Activity, so this command requires the
     * bridge to have been created with an Activity.
     */
    private fun share(cmd: String, argsObj: JSONObject?) {
        LogUtils.info(tag, "share command received: $argsObj")
        val data = JSShareOptions(
            type = argsObj?.optString(TYPE),
            target = argsObj?.optString(TARGET),
            scene = argsObj?.optString(SCENE),
            imageUrl = argsObj?.optString(IMAGE_URL),
            videoUrl = argsObj?.optString(VIDEO_URL),
            videoCoverUrl = argsObj?.optString(VIDEO_COVER_URL),
            linkUrl = argsObj?.optString(LINK_URL),
            linkCoverUrl = argsObj?.optString(LINK_COVER_URL),
            title = argsObj?.optString(TITLE),
            text = argsObj?.optString(TEXT),
            hashtag = argsObj?.optString(HASHTAG)
        )
        // The reply is {error, user_message?, developer_message?}; the optional fields are left
        // out when null. It is sent under the same cmd so JS can match it to its request.
        ShareManager.shareWithJS(context as Activity, data) { response ->
            val responseObj = JSONObject().apply {
                put(ERROR, response.error)
                response.userMessage?.let {
                    put(USER_MESSAGE, it)
                }
                // JS端会解码，这里对文字进行编码
                // 避免包含特殊字符导致解码失败
                response.developerMessage?.let {
                    put(DEVELOPER_MESSAGE, it.urlEncode())
                }
            }
            sendCallback(cmd, responseObj)
        }
    }

    /**
     * A missing image_url is passed on as "" for MediaManager to handle. As with share, the
     * context must be an Activity, and the launcher may be null.
     */
    private fun saveImageToPhotos(cmd: String, argsObj: JSONObject?) {
        LogUtils.info(tag, "save_image_to_photos command received: $argsObj")
        val imageUrl = argsObj?.optString(IMAGE_URL) ?: ""
        MediaManager.saveImageToPhotos(
            context as Activity,
            imageUrl,
            saveImagePermissionLauncher
        ) { response ->
            val responseObj = JSONObject().apply {
                put(ERROR, response.error)
                response.userMessage?.let {
                    put(USER_MESSAGE, it)
                }
                // JS端会解码，这里对文字进行编码
                // 避免包含特殊字符导致解码失败
                response.developerMessage?.let {
                    put(DEVELOPER_MESSAGE, it.urlEncode())
                }
            }
            sendCallback(cmd, responseObj)
        }
    }

    /**
     * Every reply to JS goes through here. It wraps the payload as {"cmd": cmd, "response":
     * responseObj} and hands the serialized string to callback.callBack.
     */
    private fun sendCallback(cmd: String, responseObj: JSONObject) {
        val callbackObj = JSONObject().apply {
            put(CMD, cmd)
            put(RESPONSE, responseObj)
        }
        callback.callBack(callbackObj.toString())
    }

    companion object {
        const val JS_INTERFACE_NAME = "combo"

        /**
         * command
         */
        const val CMD = "cmd"
        /**
         * Incoming messages use cmd and args; outgoing replies reuse cmd alongside response.
         */
        const val ARGS = "args"
        const val RESPONSE = "response"

        /**
         * common keys
         */
        private const val ERROR = "error"
        /**
         * In share and save replies these two fields are optional. A failed short-link reply
         * always carries both.
         */
        private const val USER_MESSAGE = "user_message"
        private const val DEVELOPER_MESSAGE = "developer_message"

        /**
         * list
         */
        const val SUPPORTED_CMDS = "supported_cmds"

        /**
         * open url
         */
        private const val URL = "url"

        /**
         * captchaResult
         */
        private const val CAPTCHA_ID = "captcha_id"
        /**
         * Same text as the captcha_result command name, but here it is the field inside args that
         * holds the result.
         */
        private const val CAPTCHA_RESULT = "captcha_result"

        /**
         * open short link
         */
        private const val SHORT_LINK = "short_link"
        private const val GAME_DATA = "game_data"

        /**
         * game assets
         */
        private const val GAME_ASSETS_AVAILABLE = "available"
        private const val GAME_ASSETS_BASE_URL = "base_url"
        private const val GAME_ASSETS_ASSETS = "assets"

        /**
         * share
         */
        private const val TYPE = "type"
        /**
         * TARGET and SCENE are read from share args and also written in the share-target listing;
         * DISPLAY_NAME labels both targets and scenes.
         */
        private const val TARGET = "target"
        private const val SCENE = "scene"
        private const val DISPLAY_NAME = "display_name"
        private const val IMAGE_URL = "image_url"
        private const val VIDEO_URL = "video_url"
        private const val VIDEO_COVER_URL = "video_cover_url"
        private const val LINK_URL = "link_url"
        private const val LINK_COVER_URL = "link_cover_url"
        private const val TITLE = "title"
        private const val TEXT = "text"
        private const val HASHTAG = "hashtag"
        private const val TARGETS = "targets"
        private const val SCENES = "scenes"
    }
}
