/*
 * Provides Weibo as a share target. It checks the share options, registers the Weibo SDK on first
 * use and checks that the Weibo app is installed. It then lets ShareUtils build and send the
 * message. Results come back through the WbShareCallback methods, but only after the host passes
 * results to onActivityResult, where doResultIntent dispatches them to this object. Every outcome
 * is posted to Bus as a success or a failure. Link sharing is always rejected, and SHARE is the
 * only feature reported as available.
 */
package com.privetec.sdk.weibo

import android.app.Activity
import android.content.Intent

import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareOptions
import com.privetec.sdk.combo.model.share.ShareTarget
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions
import com.privetec.sdk.combo.model.share.isContentsValid
import com.privetec.sdk.combo.model.share.isImageUrlValid
import com.privetec.sdk.combo.model.share.isVideoUrlValid
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.shareFail
import com.privetec.sdk.combo.utils.shareSuccess
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.toJson
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback

class Weibo : IShare, WbShareCallback, ILifeCycle {

    private val tag = "Weibo#"
    private val redirectURL = "https://api.weibo.com/oauth2/default.html";
    private var wbApi: IWBAPI? = null
    /**
     * Set to true only in onInitSuccess. While it is false, each call to getWbApi creates and
     * registers a new API instance and replaces wbApi.
     */
    private var hasInitSDK = false

    private fun printLog(msg:String){
        LogUtils.debug({tag}, { msg })
    }

    /**
     * 检查应用是否安装，并进行后续的分享操作
     */
    private fun checkWbAppInstallAndShare(api: IWBAPI, sharefun: (IWBAPI) -> Unit) {
        // When Weibo is not installed, the share lambda never runs and an APP_NOT_INSTALL failure
        // is posted instead.
        if (api.isWBAppInstalled) {
            sharefun(api)
        } else {
            shareFail(
                ShareError(
                    ShareError.ErrorType.APP_NOT_INSTALL,
                    "weibo",
                    message = "微博未安装"
                )
            )
        }
    }


    /**
     * 获取微博 Api 接口
     */
    private fun getWbApi(activity: Activity): IWBAPI? {
        if (hasInitSDK) {
            return wbApi
        }
        // The scope argument is an empty string; the app key and redirect URL come from the global
        // parameters and the fixed field.
        val authInfo = AuthInfo(
            activity, getWeiboAppKey(),
            redirectURL, ""
        )
        wbApi = WBAPIFactory.createWBAPI(activity)
        wbApi?.setLoggerEnable(false)
        // The new instance is returned right after registerApp is called, whichever listener
        // callback fires afterwards.
        wbApi?.registerApp(activity, authInfo, object : SdkListener {
            // Registration failure is posted as SHARE_NO_PERMISSION and carries the exception
            // message; a null exception or message becomes the text "null".
            override fun onInitFailure(e: Exception?) {
                //支持失败后进行下一次初始化
                hasInitSDK = false
                shareFail(
                    ShareError(
                        ShareError.ErrorType.SHARE_NO_PERMISSION,
                        "weibo",
                        message = (e?.message).toString()
                    )
                )
            }

            override fun onInitSuccess() {
                //分享初始化成功时的回调
                hasInitSDK = true
            }
        })
        return wbApi
    }

    /**
     * 为了便于分享失败，取出错误信息，统一做下异常的转换
     */
    fun shareFail(error: ShareError) {
        // Every ShareError from this class goes through convertInternalError before Bus sees it,
        // whereas onCancel posts its Errors.create result directly.
        Bus.shareFail(error.convertInternalError())
    }

    /**
     * 获取微博的 AppKey（目前用于注册微博的 Sdk 中）
     */
    private fun getWeiboAppKey(): String {
        return GlobalParameters.getStringValue("weibo_app_key")
    }

    override fun isFeatureAvailable(feature: Feature): Boolean {
        // Any feature other than SHARE reports false.
        return when (feature) {
            // 当前仅支持分享功能
            Feature.SHARE -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override val shareTarget: ShareTarget
        get() = ShareTarget.WEIBO

    override fun isCurrentTarget(options: ShareOptions): Boolean {
        return super.isCurrentTarget(options)
    }

    /**
     * 分享成功时回调
     */
    override fun onComplete() {
        printLog("onComplete")
        Bus.shareSuccess()
    }

    override fun onCancel() {
        printLog("onCancel")
        // A cancel is posted as a failure with a UserCancelled cause, not as a success.
        Bus.shareFail(Errors.create(UserCancelled()))
    }

    /**
     * 分享失败时进行的回调
     */
    override fun onError(e: UiError?) {
        // When e is null, the code becomes the text "null" and the message is empty.
        printLog("onError${e?.toJson()}")
        shareFail(
            ShareError(
                moduleName = "weibo",
                thirdPartyCode = e?.errorCode.toString(),
                message = e?.errorMessage ?: ""
            )
        )
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        printLog("onActivityResult call")
        super.onActivityResult(activity, requestCode, resultCode, data)
        // Does nothing before getWbApi has created an API. Passing this object to doResultIntent
        // is what sends the share results to onComplete, onCancel or onError.
        if (wbApi != null) {
            wbApi?.authorizeCallback(activity, requestCode, resultCode, data)
            //在使用第三方登录、分享和支付等功能后的返回结果
            wbApi?.doResultIntent(data, this)
        }
    }

    override fun shareImage(activity: Activity, shareOptions: ImageShareOptions) {
        // Options meant for another target are ignored and no result is posted. Validation runs
        // before SDK setup, so an invalid image URL never causes registration.
        if (!isCurrentTarget(shareOptions)) {
            return
        }
        // 分享前，先检查一下分享内容是否有效
        if(!shareOptions.isImageUrlValid()){
            shareFail(
                ShareError(
                    ShareError.ErrorType.IMAGE_URL_ERROR,
                    "weibo",
                    message = "分享内容不存在"
                )
            )
            return
        }
        // When getWbApi yields null, the share is skipped without posting any result.
        getWbApi(activity)?.let {
            checkWbAppInstallAndShare(it) { wbApi: IWBAPI ->
                with(ShareUtils) { wbApi.shareImage(activity, shareOptions) }
            }
        }
    }

    override fun shareText(activity: Activity, shareOptions: TextShareOptions) {
        if (!isCurrentTarget(shareOptions)) {
            return
        }
        // 分享前，先检查一下分享内容是否有效
        if(!shareOptions.isContentsValid()){
            shareFail(
                ShareError(
                    ShareError.ErrorType.CONTENT_ERROR,
                    "weibo",
                    message = "分享内容不存在"
                )
            )
            return
        }
        getWbApi(activity)?.let {
            checkWbAppInstallAndShare(it) { wbApi: IWBAPI ->
                with(ShareUtils) { wbApi.shareText(activity, shareOptions) }
            }
        }
    }

    override fun shareVideo(activity: Activity, shareOptions: VideoShareOptions) {
        if (!isCurrentTarget(shareOptions)) {
            return
        }
        // 分享前，先检查一下分享内容是否有效
       if(!shareOptions.isVideoUrlValid()){
            shareFail(
                ShareError(
                    ShareError.ErrorType.VIDEO_URL_ERROR,
                    "weibo",
                    message = "分享内容不存在"
                )
            )
            return
        }
        getWbApi(activity)?.let {
            checkWbAppInstallAndShare(it) { wbApi: IWBAPI ->
                with(ShareUtils) { wbApi.shareVideo(activity, shareOptions) }
            }
        }
    }

    override fun shareLink(activity: Activity, shareOptions: LinkShareOptions) {
        if (!isCurrentTarget(shareOptions)) {
            return
        }
        // Once the target matches, link sharing is always reported as TYPE_NOT_SUPPORT, and no SDK
        // call is made.
        shareFail(
            ShareError(
                ShareError.ErrorType.TYPE_NOT_SUPPORT,
                "weibo",
                message = "微博不支持链接分享"
            )
        )
        return
    }
}
