/*
 * Connects the WeChat SDK wrapper to the combo SDK's share, lifecycle and identity-provider
 * interfaces. Login and logout go to WeixinAccount. Each share method returns at once unless the
 * options target this provider, reports a ShareError through shareFail when the payload fails its
 * validation, and otherwise runs the ShareUtils call inside the block given to
 * checkWxAppInstallAndShare. Two process-wide companion flags record whether a friend share was
 * started and whether its response arrived; onResume reads them and then resets them.
 * signInCompletion saves a WeixinSession after a successful login unless one already exists, and
 * clears it on failure.
 */
package com.privetec.sdk.weixin

import android.app.Activity
import android.os.Bundle
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.interfaces.IdPParameters
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.combo.model.account.WeiXinCredential
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareTarget
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions
import com.privetec.sdk.combo.model.share.isContentsValid
import com.privetec.sdk.combo.model.share.isImageUrlValid
import com.privetec.sdk.combo.model.share.isLinkUrlValid
import com.privetec.sdk.combo.model.share.isVideoUrlValid
import com.privetec.sdk.combo.utils.shareSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.anyToLong
import com.privetec.sdk.core.utils.clearLastIdP
import com.privetec.sdk.core.utils.getLastIdP

class Weixin : IShare, ILifeCycle, IIdP {
    companion object {
        const val WEIXIN_API_SCOPE = "snsapi_userinfo"

        /** 是否点击的是分享给微信好友 */
        var clickShareWeixin = false

        /** 是否收到了分享给微信好友的回调 */
        var receiveShareResp = false
    }

    override val shareTarget: ShareTarget
        get() = ShareTarget.WEIXIN

    /**
     * Only Feature.SHARE is reported as available, so every other feature value returns false.
     */
    override fun isFeatureAvailable(feature: Feature): Boolean {
        return feature == Feature.SHARE
    }

    override fun disableLogin(): Boolean {
        return WeixinAccount.weixinDisableLogin
    }

    override val version: String
        get() = "2.20.3"

    override fun login(activity: Activity) {
        WeixinAccount.login(activity)
    }

    override fun logout(activity: Activity) {
        WeixinAccount.logout(activity)
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
    }

    /**
     * When a friend share was started but no share response arrived by the time the activity
     * resumes, the return to the app is reported as a share success.
     */
    override fun onResume(activity: Activity) {
        if (clickShareWeixin && !receiveShareResp) {
            printLog("onResume:not receive weixin ShareResp")
            Bus.shareSuccess()
        } else {
            printLog("onResume:receive weixin ShareResp,do nothing")
        }
        // Both flags are reset on every resume, after the check above, so one share is reported at
        // most once and a later resume with no new share reports nothing.
        clickShareWeixin = false
        receiveShareResp = false
    }

    override fun setup(activity: Activity, idPParameters: IdPParameters) {
        super.setup(activity, idPParameters)
        // With WeChat login disabled, a saved last-used provider equal to WeChat's domain is
        // cleared, so that record no longer names WeChat.
        if (disableLogin() && SharePreferenceUtils.getLastIdP(activity) == IdP.WEIXIN.domain) {
            SharePreferenceUtils.clearLastIdP(activity)
        }
    }

    override fun shareImage(
        activity: Activity,
        options: ImageShareOptions,
    ) {
        if (!isCurrentTarget(options)) {
            return
        }
        if (!options.isImageUrlValid()) {
            shareFail(
                ShareError(
                    ShareError.ErrorType.IMAGE_URL_ERROR,
                    "weixin",
                    message = "分享内容不存在"
                )
            )
            return
        }

        // When getWXApi returns null, the let block is skipped and the method ends with neither
        // shareFail nor a share call.
        getWXApi(activity)?.let {
            it.checkWxAppInstallAndShare {
                ShareUtils.shareImage(it, activity, options)
            }
        }
    }

    override fun shareLink(
        activity: Activity,
        options: LinkShareOptions,
    ) {
        if (!isCurrentTarget(options)) {
            return
        }
        if (!options.isLinkUrlValid()) {
            shareFail(
                ShareError(
                    ShareError.ErrorType.VIDEO_URL_ERROR,
                    "weixin",
                    message = "分享链接不存在"
                )
            )
            return
        }

        getWXApi(activity)?.let {
            it.checkWxAppInstallAndShare {
                ShareUtils.shareLink(it, options)
            }
        }
    }

    override fun shareText(
        activity: Activity,
        options: TextShareOptions,
    ) {
        if (!isCurrentTarget(options)) {
            return
        }
        if (!options.isContentsValid()) {
            shareFail(
                ShareError(
                    ShareError.ErrorType.CONTENT_ERROR,
                    "weixin",
                    message = "分享内容不存在"
                )
            )
            return
        }
        getWXApi(activity)?.let {
            it.checkWxAppInstallAndShare {
                ShareUtils.shareText(it, options)
            }
        }
    }

    override fun shareVideo(
        activity: Activity,
        options: VideoShareOptions,
    ) {
        if (!isCurrentTarget(options)) {
            return
        }
        if (!options.isVideoUrlValid() ||
            !options.videoUrl.startsWith("http")
        ) {
            shareFail(
                ShareError(
                    ShareError.ErrorType.VIDEO_URL_ERROR,
                    "weixin",
                    message = "分享内容不存在"
                )
            )
            return
        }
        getWXApi(activity)?.let {
            it.checkWxAppInstallAndShare {
                ShareUtils.shareVideo(it, options)
            }
        }
    }

    override fun signInCompletion(
        success: Boolean, credential: Credential, error: InternalError?
    ) {
        // Credentials from other providers end the method here, so WeChat session state changes
        // only for WeiXinCredential results.
        if (credential !is WeiXinCredential) {
            return
        }
        if (success) {
            // 已有保存的微信Session，则跳过保存
            if (WeixinAccount.hasWeixinSession()) {
                printLog("Weixin session already exists. Skipping save to avoid redundant update.")
                return
            }
            // The session is built from the current IdPManager user, so a successful login with no
            // user saves nothing.
            val user = IdPManager.user
            if (user == null) {
                printLog("Weixin signInCompletion error: currentUser is nil after successful login.")
                return
            }
            val timeoutInterval: Int = WeixinAccount.weixinLoginSessionDuration
            // The expiry is in seconds. For example, with currentTimeMillis 5,000,500 the integer
            // division gives 5,000, and a duration of 600 gives an expiry of 5,600.
            val sessionExpireTime: Long =
                System.currentTimeMillis() / 1000 + timeoutInterval
            val session = WeixinSession(
                sessionExpiresAt = sessionExpireTime,
                nickName = user.externalName,
                identityToken = user.identityToken,
                tokenExpiresAt = user.expiresAt.anyToLong(),
            )
            WeixinAccount.saveSession(session)
        } else {
            // A failed sign-in removes any saved WeChat session, so hasWeixinSession no longer
            // skips the save on the next successful login.
            WeixinAccount.clearSavedSession()
        }
    }
}
