/*
 * Handles share requests in two ways: it opens Android's system share chooser, or it passes the
 * options to each module in the registered IShare map. Results go to the native Callback and to
 * one stored JS callback. A JS request goes through shareWithJS, which checks type, target and
 * scene and then stores the callback. Next it checks the URLs and converts media to local files on
 * an IO coroutine. Back on the main thread, it builds native share options and sends them through
 * share. Module results arrive as Bus events once loadModules has registered this object.
 * loadModules must run before any share call or target lookup, because both read shareMap.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Intent
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.ShareFailMessage
import com.privetec.sdk.combo.model.ShareSuccessMessage
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.JSShareOptions
import com.privetec.sdk.combo.model.share.JSShareScene
import com.privetec.sdk.combo.model.share.JSShareTarget
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareOptions
import com.privetec.sdk.combo.model.share.ShareScene
import com.privetec.sdk.combo.model.share.ShareTarget
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.web.JSErrorResponse
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.getFileUri
import com.privetec.sdk.core.utils.toBitmap
import com.privetec.sdk.core.utils.toUri
import android.webkit.URLUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.EnumMap

/**
 * A process-wide singleton, so the module map, the cached target list and the pending JS callback
 * are shared by every caller.
 */
object ShareManager {
    private const val tag = "ShareManager"
    /**
     * Built once, on first access, from whatever shareMap holds at that moment. SYSTEM always
     * comes first, followed by each module's shareTarget in the EnumMap's key order. For example,
     * a map with modules A and B gives [SYSTEM, A.shareTarget, B.shareTarget]. A later loadModules
     * call with a different map does not rebuild this list.
     */
    private val cacheAvailableShareTargetsList: ArrayList<ShareTarget> by lazy {
        arrayListOf<ShareTarget>().also { list ->
            list.add(ShareTarget.SYSTEM)
            shareMap.values.forEach {
                list.add(it.shareTarget)
            }
        }
    }

    /**
     * Reading this before loadModules throws UninitializedPropertyAccessException. That covers any
     * share call and the first read of the cached target list.
     */
    private lateinit var shareMap: EnumMap<Module, IShare>

    // 保存待处理的JS分享回调
    private var pendingShareCallback: ((JSErrorResponse) -> Unit)? = null

    /**
     * Reports an invalid argument to both sides. The native Callback gets the InternalError, and
     * the pending JS callback gets INVALID_ARGS with that error's message. The callback is then
     * cleared so no later event can answer the same request again.
     */
    private fun callShareFail(argsName: String, argsValue: String) {
        val error = Errors.create(InvalidArgumentsError(argsName, argsValue))
        Callback.onShareFail(error)
        pendingShareCallback?.invoke(
            JSErrorResponse(
                error = "INVALID_ARGS",
                userMessage = "无效的参数",
                developerMessage = error.errorMsg
            )
        )
        pendingShareCallback = null
    }
    
    /**
     * 转换封面 URL 为本地文件
     * 
     * @param activity 当前 Activity
     * @param coverUrl 封面 URL（可能为 null 或空）
     * @return 转换结果，如果 URL 为空则返回 null
     */
    private suspend fun convertCoverUrl(
        activity: Activity,
        coverUrl: String?
    ): MediaManager.ConvertResult? {
        // Null and empty are both treated as "no cover", which is different from a failed
        // conversion. Callers treat a null result as a share without a cover and only stop on
        // ConvertResult.Error.
        if (coverUrl.isNullOrEmpty()) {
            return null
        }
        return MediaManager.convertToLocalFile(activity, coverUrl, MediaManager.MediaType.IMAGE)
    }

    /**
     * Maps the cause inside an InternalError to the JS error code and Chinese user message.
     * ShareError is matched on its type, and any other ShareError type becomes UNKNOWN_ERROR.
     * UserCancelled and NetWorkError get their own codes, and any other cause becomes
     * UNKNOWN_ERROR with the outer error's message. TARGET_NOT_SUPPORT is reported as
     * TARGET_NOT_AVAILABLE, the same code shareWithJS uses when it rejects a target.
     */
    private fun convertShareErrorToJS(error: InternalError): JSErrorResponse {
        return when (val cause = error.cause) {
            is ShareError -> {
                when (cause.type) {
                    ShareError.ErrorType.INVALID_ARGS -> JSErrorResponse(
                        error = "INVALID_ARGS",
                        userMessage = "无效的参数",
                        developerMessage = cause.thirdPartyMessage
                    )
                    ShareError.ErrorType.APP_NOT_INSTALL -> JSErrorResponse(
                        error = "APP_NOT_INSTALL",
                        userMessage = "目标分享应用未安装",
                        developerMessage = cause.thirdPartyMessage
                    )
                    ShareError.ErrorType.APP_VERSION_NOT_SUPPORT -> JSErrorResponse(
                        error = "APP_VERSION_NOT_SUPPORT",
                        userMessage = "目标分享应用版本不支持",
                        developerMessage = cause.thirdPartyMessage
                    )
                    ShareError.ErrorType.TYPE_NOT_SUPPORT -> JSErrorResponse(
                        error = "TYPE_NOT_SUPPORT",
                        userMessage = "目标分享应用不支持该分享类型",
                        developerMessage = cause.thirdPartyMessage
                    )
                    ShareError.ErrorType.SCENE_NOT_SUPPORT -> JSErrorResponse(
                        error = "SCENE_NOT_SUPPORT",
                        userMessage = "目标分享应用不支持该分享场景",
                        developerMessage = cause.thirdPartyMessage
                    )
                    ShareError.ErrorType.PERMISSION_DENIED -> JSErrorResponse(
                        error = "PERMISSION_DENIED",
                        userMessage = "未获得相册访问权限",
                        developerMessage = cause.thirdPartyMessage
                    )
                    ShareError.ErrorType.TARGET_NOT_SUPPORT -> JSErrorResponse(
                        error = "TARGET_NOT_AVAILABLE",
                        userMessage = "目标平台分享功能暂不可用",
                        developerMessage = cause.thirdPartyMessage
                    )
                    else -> JSErrorResponse(
                        error = "UNKNOWN_ERROR",
                        userMessage = "未知错误",
                        developerMessage = cause.thirdPartyMessage
                    )
                }
            }
            is UserCancelled -> JSErrorResponse(
                error = "USER_CANCELLED",
                userMessage = "用户取消",
                developerMessage = "User cancelled"
            )
            is NetWorkError -> JSErrorResponse(
                error = "NETWORK_ERROR",
                userMessage = "网络错误",
                developerMessage = cause.message
            )
            else -> JSErrorResponse(
                error = "UNKNOWN_ERROR",
                userMessage = "未知错误",
                developerMessage = error.message
            )
        }
    }

    /**
     * Used by the system-share paths and by the Bus success event. After the JS callback runs it
     * is cleared, so only one result reaches each pending JS request.
     */
    private fun handleShareSuccess() {
        // 调用Native回调
        Callback.onShareSuccess()

        // 调用JS回调
        pendingShareCallback?.invoke(JSErrorResponse(error = ""))
        pendingShareCallback = null
    }

    /**
     * A non-system target is not matched to one module: the options go to every module in
     * shareMap. This method reports nothing itself for those targets, and an empty map means
     * nothing happens and no callback fires.
     */
    private fun imageShare(activity: Activity, options: ImageShareOptions) {
        when (options.target) {
            ShareTarget.SYSTEM -> {
                systemShareImage(activity, options)
            }
            else -> {
                shareMap.takeIf { it.isNotEmpty() }?.forEach { entry ->
                    entry.value.shareImage(activity, options)
                }
            }
        }
    }

    /**
     * Same routing as imageShare: SYSTEM goes to the chooser, and any other target is handed to
     * every registered module.
     */
    private fun linkShare(activity: Activity, options: LinkShareOptions) {
        when (options.target) {
            ShareTarget.SYSTEM -> {
                systemShareLinkUrl(activity, options)
            }
            else -> {
                shareMap.takeIf { it.isNotEmpty() }?.forEach { entry ->
                    entry.value.shareLink(activity, options)
                }
            }
        }
    }

    /**
     * Runs after shareWithJS has stored pendingShareCallback. Every early return here answers that
     * callback and then clears it. http(s) images and base64 data: images are both accepted.
     */
    private fun shareImageWithJS(activity: Activity, options: JSShareOptions, target: ShareTarget, scene: ShareScene?) {
        val imageUrl = options.imageUrl
        if (imageUrl.isNullOrEmpty()) {
            pendingShareCallback?.invoke(JSErrorResponse(
                error = "INVALID_ARGS",
                userMessage = "无效的参数:image_url",
                developerMessage = "image_url is null or empty"
            ))
            pendingShareCallback = null
            return
        }

        // 异常检测
        val urlValidationError = validateMediaUrl(imageUrl, allowDataUrl = true, paramName = "image_url")
        if (urlValidationError != null) {
            pendingShareCallback?.invoke(urlValidationError)
            pendingShareCallback = null
            return
        }

        // 异步转换图片路径
        CoroutineScope(Dispatchers.IO).launch {
            // The conversion runs off the main thread. Its result is handled on Main, because
            // share starts activities and touches pendingShareCallback, which the Bus handlers
            // also use on Main.
            val result = MediaManager.convertToLocalFile(activity, imageUrl, MediaManager.MediaType.IMAGE)
            withContext(Dispatchers.Main) {
                when (result) {
                    is MediaManager.ConvertResult.Success -> {
                        val imagePath = result.filePath
                        val shareOptions = ImageShareOptions(
                            title = options.title,
                            text = options.text,
                            imageUrl = imagePath,
                            hashtag = options.hashtag,
                            scene = scene
                        )
                        // target is set after construction. share then checks it again against the
                        // available targets before dispatching.
                        shareOptions.target = target
                        ShareManager.share(activity, shareOptions)
                    }
                    is MediaManager.ConvertResult.Error -> {
                        // On failure, the conversion error is turned into a JS response that
                        // carries the converter's developer message, and no share is attempted.
                        pendingShareCallback?.invoke(result.error.toJSErrorResponse(result.developerMessage))
                        pendingShareCallback = null
                    }
                }
            }
        }
    }

    /**
     * The link itself must be http(s). The optional cover may also be a base64 image data: URL.
     * The cover is checked before any async work, so a bad cover fails fast on the calling thread.
     */
    private fun shareLinkWithJS(activity: Activity, options: JSShareOptions, target: ShareTarget, scene: ShareScene?) {
        val linkUrl = options.linkUrl
        if (linkUrl.isNullOrEmpty()) {
            pendingShareCallback?.invoke(JSErrorResponse(
                error = "INVALID_ARGS",
                userMessage = "无效的参数:link_url",
                developerMessage = "link_url is null or empty"
            ))
            pendingShareCallback = null
            return
        }

        // 对链接URL进行异常检测(不允许data:格式)
        val linkUrlValidationError = validateMediaUrl(linkUrl, allowDataUrl = false, paramName = "link_url")
        if (linkUrlValidationError != null) {
            pendingShareCallback?.invoke(linkUrlValidationError)
            pendingShareCallback = null
            return
        }

        // 对封面URL进行异常检测(允许data:格式)
        if (!options.linkCoverUrl.isNullOrEmpty()) {
            val coverValidationError = validateMediaUrl(options.linkCoverUrl, allowDataUrl = true, paramName = "link_cover_url")
            if (coverValidationError != null) {
                pendingShareCallback?.invoke(coverValidationError)
                pendingShareCallback = null
                return
            }
        }

        // 异步转换封面图片路径
        CoroutineScope(Dispatchers.IO).launch {
            // Gives null when there is no cover, so coverResult holds one of three states: null,
            // Success or Error.
            val coverResult = convertCoverUrl(activity, options.linkCoverUrl)

            withContext(Dispatchers.Main) {
                // 检查封面转换是否失败
                if (coverResult is MediaManager.ConvertResult.Error) {
                    pendingShareCallback?.invoke(coverResult.error.toJSErrorResponse(coverResult.developerMessage))
                    pendingShareCallback = null
                    // A cover that fails to convert aborts the whole share; it is not dropped.
                    // Only a missing cover leads to a share with a null linkCoverUrl.
                    return@withContext
                }

                // 封面转换成功时使用转换后的文件路径，否则为 null
                val coverPath = (coverResult as? MediaManager.ConvertResult.Success)?.filePath

                val shareOptions = LinkShareOptions(
                    title = options.title,
                    text = options.text ?: "",
                    linkUrl = linkUrl,
                    linkCoverUrl = coverPath,
                    scene = scene
                )
                shareOptions.target = target
                ShareManager.share(activity, shareOptions)
            }
        }
    }

    /**
     * Video URLs must be http(s), and data: is rejected. Cover URLs follow the same rule as the
     * link cover. WEIXIN is the only target whose video is not downloaded.
     */
    private fun shareVideoWithJS(activity: Activity, options: JSShareOptions, target: ShareTarget, scene: ShareScene?) {
        val videoUrl = options.videoUrl
        if (videoUrl.isNullOrEmpty()) {
            pendingShareCallback?.invoke(JSErrorResponse(
                error = "INVALID_ARGS",
                userMessage = "无效的参数:video_url",
                developerMessage = "video_url is null or empty"
            ))
            pendingShareCallback = null
            return
        }

        // 异常检测 - 对视频URL进行检测(不允许data:格式)
        val videoValidationError = validateMediaUrl(videoUrl, allowDataUrl = false, paramName = "video_url")
        if (videoValidationError != null) {
            pendingShareCallback?.invoke(videoValidationError)
            pendingShareCallback = null
            return
        }

        // 对封面URL进行检测(允许data:格式)
        if (!options.videoCoverUrl.isNullOrEmpty()) {
            val coverValidationError = validateMediaUrl(options.videoCoverUrl, allowDataUrl = true, paramName = "video_cover_url")
            if (coverValidationError != null) {
                pendingShareCallback?.invoke(coverValidationError)
                pendingShareCallback = null
                return
            }
        }

        // 异步转换视频和封面；分享到微信时不转换视频
        val needsVideoConversion = target != ShareTarget.WEIXIN

        CoroutineScope(Dispatchers.IO).launch {
            val videoResult = if (needsVideoConversion) {
                MediaManager.convertToLocalFile(activity, videoUrl, MediaManager.MediaType.VIDEO)
            } else {
                null  // 微信分享时不需要转换视频
            }

            val coverResult = convertCoverUrl(activity, options.videoCoverUrl)

            withContext(Dispatchers.Main) {
                // 检查转换是否失败
                if (coverResult is MediaManager.ConvertResult.Error) {
                    pendingShareCallback?.invoke(coverResult.error.toJSErrorResponse(coverResult.developerMessage))
                    pendingShareCallback = null
                    return@withContext
                }

                // 确定最终视频文件（可能是原始 http 地址或本地文件路径）
                val videoFile: String? = if (needsVideoConversion) {
                    when (videoResult) {
                        is MediaManager.ConvertResult.Success -> videoResult.filePath
                        is MediaManager.ConvertResult.Error -> {
                            pendingShareCallback?.invoke(videoResult.error.toJSErrorResponse(videoResult.developerMessage))
                            pendingShareCallback = null
                            return@withContext
                        }
                        null -> null
                    }
                } else {
                    videoUrl  // 直接使用原始 URL
                }

                if (videoFile != null) {
                    // 封面转换成功时使用转换后的文件路径，否则为 null
                    val coverPath = (coverResult as? MediaManager.ConvertResult.Success)?.filePath

                    val shareOptions = VideoShareOptions(
                        title = options.title,
                        text = options.text,
                        videoUrl = videoFile,
                        videoCoverUrl = coverPath,
                        hashtag = options.hashtag,
                        scene = scene
                    )
                    // As in the other JS paths, the target is set here. share checks it again and
                    // then routes to videoShare, where SYSTEM is rejected.
                    shareOptions.target = target
                    ShareManager.share(activity, shareOptions)
                }
            }
        }
    }

    /**
     * Resolves the image to a Uri on IO. A non-network path goes through getFileUri. An http(s)
     * URL is loaded as a Bitmap and written out as a Uri. A null Uri from either branch is
     * reported as an invalid imageUrl.
     */
    private fun systemShareImage(activity: Activity, options: ImageShareOptions) {
        LogUtils.debug(tag, "share image:${options.imageUrl}")
        CoroutineScope(Dispatchers.IO).launch {
            val uri = when {
                !URLUtil.isNetworkUrl(options.imageUrl) -> activity.getFileUri(options.imageUrl)
                else -> options.imageUrl.toBitmap()?.toUri(activity)
            }
            LogUtils.debug(tag, "share uri:$uri")
            withContext(Dispatchers.Main) {
                uri?.let {
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, options.text)
                        putExtra(Intent.EXTRA_STREAM, it)
                        type = "image/*"
                        // Lets the receiving app read the content Uri placed in EXTRA_STREAM.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // Success is reported as soon as the chooser is started. It does not depend on
                    // whether the user picks an app or completes the share.
                    activity.startActivity(Intent.createChooser(shareIntent, options.text))
                    // 调用成功回调
                    handleShareSuccess()
                } ?: run {
                    LogUtils.error(tag, "share fail: image path error")
                    callShareFail("imageUrl", options.imageUrl)
                }
            }
        }
    }

    private fun systemShareLinkUrl(activity: Activity, options: LinkShareOptions) {
        LogUtils.debug(tag, "share link url:${options.linkUrl}")
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, options.title)
            putExtra(Intent.EXTRA_TEXT, "${options.text}\n${options.linkUrl}")
        }
        activity.startActivity(Intent.createChooser(shareIntent, options.title))
        // 调用成功回调
        handleShareSuccess()
    }

    /**
     * A plain-text chooser share. As with links, success is reported right after the chooser
     * starts.
     */
    private fun systemShareText(activity: Activity, options: TextShareOptions) {
        LogUtils.debug(tag, "share text:${options.text}")
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, options.title)
            putExtra(Intent.EXTRA_TEXT, options.text)
        }
        activity.startActivity(Intent.createChooser(shareIntent, options.title))
        // 调用成功回调
        handleShareSuccess()
    }

    /**
     * Routes text the same way as images and links: SYSTEM goes to the chooser, and anything else
     * goes to every registered module.
     */
    private fun textShare(activity: Activity, options: TextShareOptions) {
        when (options.target) {
            ShareTarget.SYSTEM -> {
                systemShareText(activity, options)
            }
            else -> {
                shareMap.takeIf { it.isNotEmpty() }?.forEach { entry ->
                    entry.value.shareText(activity, options)
                }
            }
        }
    }

    /**
     * 验证媒体资源URL格式和路径
     * @param url 要验证的URL
     * @param allowDataUrl 是否允许data:格式
     * @param paramName 参数名称
     * @return 如果验证失败返回错误信息，成功返回null
     */
    private fun validateMediaUrl(url: String, allowDataUrl: Boolean, paramName: String): JSErrorResponse? {
        val isHttpUrl = url.startsWith("http://") || url.startsWith("https://")
        val isDataUrl = url.startsWith("data:")

        // 检查URL格式
        if (!isHttpUrl && !isDataUrl) {
            val allowedFormats = if (allowDataUrl) "http://, https://, or data:" else "http:// or https://"
            return JSErrorResponse(
                error = "INVALID_ARGS",
                userMessage = "无效的参数:$paramName",
                developerMessage = "$paramName must start with $allowedFormats"
            )
        }

        // 对于data: URL,验证格式是否正确(不支持SVG格式)
        if (isDataUrl && allowDataUrl) {
            // Only data: URLs allowed for this parameter get the stricter check of MIME type and
            // encoding.
            return validateDataUrlFormat(url, paramName)
        }

        // 对于其他类型的URL,如果不允许data:格式但传入了data:格式,报错
        if (isDataUrl && !allowDataUrl) {
            // Reached only for a data: URL on a parameter that is limited to http(s), such as
            // link_url or video_url.
            return JSErrorResponse(
                error = "INVALID_ARGS",
                userMessage = "无效的参数:$paramName",
                developerMessage = "$paramName does not support data: URL format"
            )
        }

        // 验证通过
        return null
    }

    /**
     * 验证data:格式是否正确,MimeType是不是image且为base64,不支持SVG格式
     * @param dataUrl data: URL
     * @param paramName 参数名称
     * @return 如果验证失败返回错误信息，成功返回null
     */
    private fun validateDataUrlFormat(dataUrl: String, paramName: String): JSErrorResponse? {
        // 查找逗号分隔符
        val commaIndex = dataUrl.indexOf(',')
        if (commaIndex == -1) {
            return JSErrorResponse(
                error = "INVALID_ARGS",
                userMessage = "无效的参数:$paramName",
                developerMessage = "Data URL missing comma separator"
            )
        }

        // 提取元数据部分(去掉"data:"前缀)
        val metadata = dataUrl.substring(5, commaIndex)
        // The caller guarantees the URL starts with "data:", so the first 5 characters are
        // skipped. Metadata runs up to the first comma. For example, "data:image/png;base64,iVBOR"
        // gives metadata "image/png;base64" and parts ["image/png", "base64"]. The payload after
        // the comma is not checked.
        val parts = metadata.split(";")

        // 检查MIME类型
        val mimeType = parts.firstOrNull()?.trim() ?: ""

        // 检查是否为base64编码
        val isBase64 = parts.any { it.trim() == "base64" }

        // 必须同时满足:有效的image MIME类型 + base64编码
        if (mimeType.isBlank() || !mimeType.startsWith("image/") || !isBase64) {
            return JSErrorResponse(
                error = "INVALID_ARGS",
                userMessage = "无效的参数:$paramName",
                developerMessage = "Data URL must have valid image MIME type and base64 encoding"
            )
        }

        // 不支持SVG格式
        if (mimeType == "image/svg+xml") {
            // This is an exact string comparison against the trimmed MIME type, done after the
            // general image/base64 check has passed.
            return JSErrorResponse(
                error = "INVALID_ARGS",
                userMessage = "无效的参数:$paramName",
                developerMessage = "SVG format is not supported"
            )
        }

        // 验证通过
        return null
    }

    /**
     * The system chooser path has no video support, so a SYSTEM video share is reported as invalid
     * options, not as a target error.
     */
    private fun videoShare(activity: Activity, options: VideoShareOptions) {
        when (options.target) {
            ShareTarget.SYSTEM -> {
                callShareFail("options", "VideoShareOptions")
            }
            else -> {
                shareMap.takeIf { it.isNotEmpty() }?.forEach { entry ->
                    entry.value.shareVideo(activity, options)
                }
            }
        }
    }

    /**
     * Returns the cached list itself, not a copy. Any change a caller makes to it also affects the
     * target checks in share and shareWithJS.
     */
    fun getAvailableShareTargets(): ArrayList<ShareTarget> {
        return cacheAvailableShareTargetsList
    }

    /**
     * 获取可用的JS接口格式的分享目标列表
     * @return 可用的分享目标列表
     */
    fun getAvailableShareTargetsWithJS(): List<JSShareTarget> {
        // Each available target is paired with its scenes from ShareTarget.targetScenes. A target
        // with no entry there gets an empty scene list, not null.
        return getAvailableShareTargets().map { target ->
            // 获取该目标支持的场景列表
            val scenes = ShareTarget.targetScenes[target]?.map { scene ->
                JSShareScene(
                    scene = scene.jsName,
                    displayName = scene.displayName
                )
            } ?: emptyList()

            JSShareTarget(
                target = target.jsName,
                displayName = target.displayName,
                scenes = scenes
            )
        }
    }

    /**
     * Must run before share, shareWithJS or getAvailableShareTargets. Registering with Bus is what
     * makes the onShareFail and onShareSuccess handlers receive module results.
     */
    internal fun loadModules(shareMap: EnumMap<Module, IShare>) {
        this.shareMap = shareMap

        Bus.register(this)
    }

    /**
     * After this, module result events no longer reach this object. Any pending JS callback then
     * stays unanswered unless a system-share path answers it.
     */
    fun onDestroy() {
        LogUtils.debug(tag, "EventBus.unregister(this)")
        Bus.unregister(this)
    }

    /**
     * Delivered on the main thread, so the pending callback is read and cleared on the same thread
     * the coroutine paths use through withContext(Main).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareFail(event: ShareFailMessage) {
        LogUtils.error(tag, "onShareFail = ${event.error}")
        // 调用Native回调
        Callback.onShareFail(event.error)

        // 调用JS回调
        pendingShareCallback?.invoke(convertShareErrorToJS(event.error))
        pendingShareCallback = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareSuccess(event: ShareSuccessMessage) {
        LogUtils.info(tag, "onShareSuccess")
        // Uses the same path as a system-share success, so native and JS callers are both notified
        // and the JS callback is cleared.
        handleShareSuccess()
    }

    fun share(activity: Activity, options: ShareOptions) {
        if (getAvailableShareTargets().contains(options.target).not()) {
            // This rejection goes only to the native Callback. The pending JS callback is neither
            // invoked nor cleared here.
            Callback.onShareFail(ShareError(ShareError.ErrorType.TARGET_NOT_SUPPORT, "combo").convertInternalError())
            return
        }
        when (options) {
            is ImageShareOptions -> {
                imageShare(activity, options)
            }
            is VideoShareOptions -> {
                videoShare(activity, options)
            }
            is LinkShareOptions -> {
                linkShare(activity, options)
            }
            is TextShareOptions -> {
                textShare(activity, options)
            }
            else -> {
                // Reached for any ShareOptions subclass without its own branch. The class name is
                // reported as the invalid value.
                callShareFail("options", options::class.java.name)
            }
        }
    }

    /**
     * 使用JS格式的JSShareOptions分享内容
     * 内部将JSShareOptions转换为对应的ShareOptions，复用原生分享逻辑
     * @param activity 当前Activity
     * @param jsOptions JS层传递的分享选项
     */
    fun shareWithJS(activity: Activity, jsOptions: JSShareOptions, callback: (JSErrorResponse) -> Unit) {
        // 验证必需字段
        if (jsOptions.type.isNullOrEmpty()) {
            // The checks run in this order: type, target, scene required, scene supported. Each
            // failure answers the given callback directly and returns before pendingShareCallback
            // is set.
            callback(JSErrorResponse(
                error = "INVALID_ARGS",
                userMessage = "无效的参数:type",
                developerMessage = "type is null or empty"
            ))
            return
        }

        // fromString gives null for an unrecognized target string. That case is reported the same
        // way as a known target with no registered module.
        val target = ShareTarget.fromString(jsOptions.target)
        if (target == null || (getAvailableShareTargets().contains(target).not())) {
            callback(JSErrorResponse(
                error = "TARGET_NOT_AVAILABLE",
                userMessage = "目标平台分享功能暂不可用",
                developerMessage = "target ${jsOptions.target} not available"
            ))
            return
        }

        val scene = ShareScene.fromString(jsOptions.scene)
        // WEIXIN, DOUYIN and QQ require a scene. Other targets may continue with a null scene.
        if (target in listOf(ShareTarget.WEIXIN, ShareTarget.DOUYIN, ShareTarget.QQ) && scene == null) {
            callback(JSErrorResponse(
                error = "SCENE_NOT_SUPPORT",
                userMessage = "目标分享应用不支持该分享场景",
                developerMessage = "scene is required for ${jsOptions.target}"
            ))
            return
        }

        if (scene != null) {
            val supportedScenes = ShareTarget.targetScenes[target]
            // A scene is checked only when the target has an entry in targetScenes. A target with
            // no entry accepts any recognized scene.
            if (supportedScenes != null && scene !in supportedScenes) {
                callback(JSErrorResponse(
                    error = "SCENE_NOT_SUPPORT",
                    userMessage = "目标分享应用不支持该分享场景",
                    developerMessage = "scene ${jsOptions.scene} not supported by ${jsOptions.target}"
                ))
                return
            }
        }

        // Stored only after all request-level checks pass. A new request replaces any callback
        // still pending, and the replaced one is never invoked.
        pendingShareCallback = callback

        // 根据type分发到不同的处理方法
        when (jsOptions.type) {
            "IMAGE" -> shareImageWithJS(activity, jsOptions, target, scene)
            "LINK" -> shareLinkWithJS(activity, jsOptions, target, scene)
            "VIDEO" -> shareVideoWithJS(activity, jsOptions, target, scene)
            else -> {
                // The type match is case-sensitive, so "image" ends up here. The callback is
                // invoked directly, and the stored copy is then cleared.
                callback(JSErrorResponse(
                    error = "INVALID_ARGS",
                    userMessage = "无效的参数:type",
                    developerMessage = "type ${jsOptions.type} not supported"
                ))
                pendingShareCallback = null
            }
        }
    }
}
