/*
 * Connects the Xhs share SDK to the SDK's IShare contract, but only image and video shares are
 * actually sent. Each of these passes guards in order: matching share target, installed app
 * version, then valid media URL. After that, initAgoraAndShare registers the app key once and runs
 * a block that builds an XhsNote whose media are FileProvider content URIs. The
 * hasInitAgoraSuccess flag is shared across calls so that later shares skip registration. Outcomes
 * arrive asynchronously through the XhsShareCallback overrides on this same instance and go to Bus
 * as success or failure, while link and text shares fail at once.
 */
package com.privetec.sdk.agora

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareTarget
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions
import com.privetec.sdk.combo.model.share.isImageUrlValid
import com.privetec.sdk.combo.model.share.isVideoUrlValid
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.shareFail
import com.privetec.sdk.combo.utils.shareSuccess
import com.privetec.sdk.core.bus.Bus
import com.xingin.xhssharesdk.XhsShareSdkTools
import com.xingin.xhssharesdk.callback.XhsShareCallback
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback
import com.xingin.xhssharesdk.core.XhsShareSdk
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig
import com.xingin.xhssharesdk.model.other.VersionCheckResult
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean
import com.xingin.xhssharesdk.model.sharedata.XhsNote
import com.xingin.xhssharesdk.model.sharedata.XhsVideoInfo
import com.xingin.xhssharesdk.model.sharedata.XhsVideoResourceBean
import java.io.File

/**
 * One instance acts as both share target and result callback, so the registration flag and the
 * callback wiring both live on it.
 */
class Agora : IShare, XhsShareCallback, ILifeCycle {

    private val tag = "Agora#"

    // 是否注册成功
    private var hasInitAgoraSuccess = false

    override val shareTarget: ShareTarget
        get() = ShareTarget.AGORA

    /**
     * Only Feature.SHARE is claimed; any other feature returns false.
     */
    override fun isFeatureAvailable(feature: Feature): Boolean {
        return feature == Feature.SHARE
    }

    /**
     * 校验小红书版本号
     */
    private fun checkXshAppVersionSupport(activity: Activity): Boolean {
        // Starts false so that every non-zero result code reports its failure through shareFail
        // and then returns false, which lets callers simply return without reporting again.
        var isSupported = false
        val xhsShareCheck: VersionCheckResult = XhsShareSdkTools.isSupportShareNote(activity)
        when (xhsShareCheck.checkResultCode) {
            // 支持分享
            0 -> {
                isSupported = true
            }

            // 版本号不支持
            -2 -> {
                shareFail(
                    ShareError(
                        type = ShareError.ErrorType.APP_VERSION_NOT_SUPPORT,
                        moduleName = "agora",
                        message = "小红书版本号不支持"
                    )
                )
            }

            // 未安装
            -1 -> {
                shareFail(
                    ShareError(
                        type = ShareError.ErrorType.APP_NOT_INSTALL,
                        moduleName = "agora",
                        message = "小红书未安装"
                    )
                )
            }

            else -> {
                // Unrecognized codes keep the raw code as thirdPartyCode and pass the SDK's own
                // error message through unchanged.
                shareFail(
                    ShareError(
                        thirdPartyCode = xhsShareCheck.checkResultCode.toString(),
                        moduleName = "agora",
                        message = xhsShareCheck.errorMessage
                    )
                )
            }
        }
        return isSupported
    }

    /**
     * 获取小红书的app key
     */
    private fun getAgoraAppKey(): String? {
        // Read from GlobalParameters under a fixed key; the nullable result is handed to
        // registerApp as is.
        return GlobalParameters.getStringValue("agora_android_app_key")
    }

    /**
     * 获取小红书的默认配文
     */
    private fun getAgoraDefaultText(): String? {
        // Caption used by getXhsBaseNote when the caller supplies no content.
        return GlobalParameters.getStringValue("agora_default_text")
    }

    /**
     * 获取文件的uri
     */
    fun getFileUri(context: Context, filePath: String): Uri? {
        val file = File(filePath)
        // Returns null when nothing exists at filePath; otherwise it builds a content URI whose
        // authority is the package name plus ".combo.agora.provider", so com.example.app becomes
        // com.example.app.combo.agora.provider, matching the authority passed to
        // setFileProviderAuthority.
        return if (!file.exists()) null
        else FileProvider.getUriForFile(
            context,
            context.packageName + ".combo.agora.provider",
            file
        ).also {
            // Read access is granted to the com.xingin.xhs package so the receiving app can open
            // the URI; the grant happens on every lookup that finds the file.
            context.grantUriPermission("com.xingin.xhs", it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /**
     * 组装小红书的基础分享笔记
     */
    fun getXhsBaseNote(title: String?, content: String?): XhsNote {
        return XhsNote().apply {
            this.title = title // 标题
            // Blank content falls back to the default text, so " " or null yields
            // getAgoraDefaultText() while "hi" stays "hi"; the title is copied unchanged and may
            // be null.
            this.content = if (content.isNullOrBlank()) getAgoraDefaultText() else content
        }
    }

    /**
     * 初始化小红书分享 SDK 并分享
     */
    private fun initAgoraAndShare(activity: Activity, success: () -> Unit) {
        LogUtils.debug({ tag }, { "registerApp called" })
        // After one successful registration the flag goes straight to the share block; otherwise
        // registration is asynchronous and success runs only from the register callback's
        // onSuccess.
        if (hasInitAgoraSuccess) {
            // 已经注册成功了，直接分享
            success.invoke()
        } else {
            // 首先注册appKey
            XhsShareSdk.registerApp(
                activity,
                getAgoraAppKey(),
                XhsShareGlobalConfig()
                    .setEnableLog(false) // 是否开启sdk的运行log
                    .setClearCacheWhenShareComplete(true) // 分享结束后删除sdk内下载的缓存
                    // fileProvider 的 authorities
                    .setFileProviderAuthority(activity.packageName + ".combo.agora.provider"),
                object : XhsShareRegisterCallback {
                    override fun onError(errorCode: Int, errorMessage: String, exception: Exception?) {
                        // Leaving the flag false makes the next share attempt register again.
                        hasInitAgoraSuccess = false
                        val message: String = "注册失败！errorCode: $errorCode errorMessage: $errorMessage exception: $exception"
                        LogUtils.debug({ tag }, { "onError: $message" })
                        shareFail(
                            ShareError(
                                type = ShareError.ErrorType.UNKNOWN_ERROR,
                                moduleName = "agora",
                                message = message
                            )
                        )
                    }

                    override fun onSuccess() {
                        // Set before the share block runs, so any later share skips registration.
                        hasInitAgoraSuccess = true
                        LogUtils.debug({ tag }, { "onSuccess: 注册成功！" })
                        success.invoke()
                    }
                })
            // Routes results of notes sent through XhsShareSdk to the onError, onError2 and
            // onSuccess overrides of this class; it is set only on the branch that registers.
            XhsShareSdk.setShareCallback(this) // 设置分享结果回调
        }
    }

    /**
     * 分享失败
     */
    private fun shareFail(e: ShareError) {
        // Converts the module error into the internal form via convertInternalError before
        // publishing it on Bus.
        Bus.shareFail(e.convertInternalError())
    }

    /**
     * This overload only logs; failures are reported to Bus from onError2.
     */
    override fun onError(sessionId: String, errorCode: Int, errorMessage: String, exception: Throwable?) {
        LogUtils.debug({ tag }, { "onError called" })
    }

    override fun onError2(sessionId: String, errorCode: Int, subCode: Int, errorMessage: String, exception: Throwable?) {
        // 分享失败回调
        LogUtils.debug({ tag }, { "onError2 called" })
        // The code marked as user cancellation is published as UserCancelled via Errors.create;
        // any other code becomes UNKNOWN_ERROR with errorCode as thirdPartyCode, and subCode is
        // not forwarded.
        if (errorCode == -20400003) {
            // 用户主动取消分享
            Bus.shareFail(Errors.create(UserCancelled()))
        } else {
            shareFail(
                ShareError(
                    type = ShareError.ErrorType.UNKNOWN_ERROR,
                    moduleName = "agora",
                    thirdPartyCode = errorCode.toString(),
                    message = errorMessage
                )
            )
        }
    }

    override fun onSuccess(sessionId: String?) {
        // 分享成功回调
        LogUtils.debug({ tag }, { "onSuccess: 分享成功！" })
        // The session id is not used, and every success is reported the same way.
        Bus.shareSuccess()
    }

    override fun shareImage(activity: Activity, shareOptions: ImageShareOptions) {
        // Guards run in order: a wrong target returns silently, then the version and URL checks
        // each report their own failure before returning.
        if (!isCurrentTarget(shareOptions)) return

        if (!checkXshAppVersionSupport(activity)) return

        if (!shareOptions.isImageUrlValid()) {
            shareFail(
                ShareError(
                    type = ShareError.ErrorType.IMAGE_URL_ERROR,
                    moduleName = "agora",
                    message = "分享内容不存在"
                )
            )
            return
        }

        // Runs after registration; the note takes title and text from the options, and the image
        // path becomes a granted content URI, so the note carries exactly one image.
        initAgoraAndShare(
            activity = activity,
            success = {
                // 获取基础笔记对象
                val xhsNote: XhsNote = getXhsBaseNote(
                    title = shareOptions.title,
                    content = shareOptions.text
                )

                val xhsImageBean: XhsImageResourceBean = XhsImageResourceBean(getFileUri(activity, shareOptions.imageUrl))
                val xhsImageInfo: XhsImageInfo = XhsImageInfo(listOf(xhsImageBean))
                xhsNote.setImageInfo(xhsImageInfo)
                XhsShareSdk.shareNote(activity, xhsNote)
            }
        )
    }

    override fun shareLink(activity: Activity, shareOptions: LinkShareOptions) {
        if (!isCurrentTarget(shareOptions)) return

        // Link sharing is rejected right after the target check, without checking the installed
        // app.
        shareFail(
            ShareError(
                type = ShareError.ErrorType.TYPE_NOT_SUPPORT,
                moduleName = "agora",
                message = "小红书不支持链接分享"
            )
        )
    }

    override fun shareText(activity: Activity, shareOptions: TextShareOptions) {
        if (!isCurrentTarget(shareOptions)) return

        // Text sharing is rejected the same way as links.
        shareFail(
            ShareError(
                type = ShareError.ErrorType.TYPE_NOT_SUPPORT,
                moduleName = "agora",
                message = "小红书不支持文本分享"
            )
        )
    }

    override fun shareVideo(activity: Activity, shareOptions: VideoShareOptions) {
        if (!isCurrentTarget(shareOptions)) return

        // Same guard order as shareImage, with the video URL validated instead.
        if (!checkXshAppVersionSupport(activity)) return

        if (!shareOptions.isVideoUrlValid()) {
            shareFail(
                ShareError(
                    type = ShareError.ErrorType.VIDEO_URL_ERROR,
                    moduleName = "agora",
                    message = "分享内容不存在"
                )
            )
            return
        }

        // Runs after registration; the video and its cover both become content URIs, and when
        // videoCoverUrl is null the empty path fails the exists check, so the cover URI is null.
        initAgoraAndShare(
            activity = activity,
            success = {
                // 获取基础笔记对象
                val xhsNote: XhsNote = getXhsBaseNote(
                    title = shareOptions.title,
                    content = shareOptions.text
                )

                // 视频及其封面图
                val xhsImageBean: XhsVideoInfo = XhsVideoInfo(
                    XhsVideoResourceBean(getFileUri(activity, shareOptions.videoUrl)),
                    XhsImageResourceBean(getFileUri(activity, shareOptions.videoCoverUrl ?: ""))
                )
                xhsNote.setVideoInfo(xhsImageBean)
                XhsShareSdk.shareNote(activity, xhsNote)
            }
        )
    }
}
