/*
 * Serves as the Douyin share target for the combined SDK and reports only the SHARE feature as
 * available. Video and image shares are validated and passed to ShareUtils once the app check
 * passes, while text and link shares aimed at this target fail as unsupported. A share may return
 * with no response, so onStop, onResume and three companion flags act as a fallback. After the app
 * has been stopped and resumed, a share that was started but got no response in
 * DouYinEntryActivity is reported as a success.
 */
package com.privetec.sdk.douyin.open

import android.app.Activity
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareTarget
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions
import com.privetec.sdk.combo.model.share.isImageUrlValid
import com.privetec.sdk.combo.model.share.isVideoUrlValid
import com.privetec.sdk.combo.utils.shareSuccess
import com.privetec.sdk.core.bus.Bus

internal class DouyinOpen : IShare, ILifeCycle {

    override val shareTarget: ShareTarget
        get() = ShareTarget.DOUYIN

    override fun isFeatureAvailable(feature: Feature): Boolean {
        return feature == Feature.SHARE
    }

    override fun onStop(activity: Activity) {
        printLog("DouyinOpen onStop called.")
        DouyinOpen.doStop = true
    }

    override fun onResume(activity: Activity) {
        printLog("DouyinOpen onResume called.")
        // Without a prior onStop the app never left, so the flags are kept for a later resume.
        if (!doStop) {
            printLog("没有执行一次 onStop，do nothing")
            return
        }
        // For example, after onStop with clickShareDouyinOpen true and receiveShareResp false,
        // success is sent. If DouYinEntryActivity already set receiveShareResp, the result was
        // reported there and nothing is sent again.
        if (clickShareDouyinOpen && !receiveShareResp) {
            printLog("onResume:not receive DouyinOpen ShareResp")
            // No share response arrived after returning; treat it as a successful share
            Bus.shareSuccess()
        } else {
            printLog("onResume:from DouyinOpen,do nothing")
        }
        // All three flags are cleared whichever branch ran, so the next share starts with them
        // unset.
        DouyinOpen.clickShareDouyinOpen = false
        DouyinOpen.receiveShareResp = false
        doStop = false
    }

    override fun shareVideo(activity: Activity, options: VideoShareOptions) {
        // When these options are not for this target, the method returns without reporting
        // anything.
        if (!isCurrentTarget(options)) {
            return
        }
        if (!options.isVideoUrlValid()) {
            shareFail(
                ShareError(
                    ShareError.ErrorType.VIDEO_URL_ERROR,
                    "douyin_open",
                    message = "分享内容不存在"
                )
            )
            return
        }
        // Failures during setup or the install and version check are reported inside
        // initAndCheckIsAppSupport. The callback runs only when both pass.
        initAndCheckIsAppSupport(activity) { douYinOpenApi ->
            with(ShareUtils) { douYinOpenApi.shareVideo(activity, options) }
        }
    }

    override fun shareText(activity: Activity, options: TextShareOptions) {
        if (!isCurrentTarget(options)) {
            return
        }
        shareFail(
            ShareError(
                ShareError.ErrorType.TYPE_NOT_SUPPORT,
                "douyin_open",
                message = "TextShareOptions not install"
            )
        )
    }

    override fun shareImage(activity: Activity, options: ImageShareOptions) {
        if (!isCurrentTarget(options)) {
            return
        }
        if (!options.isImageUrlValid()) {
            shareFail(
                ShareError(
                    ShareError.ErrorType.IMAGE_URL_ERROR,
                    "douyin_open",
                    message = "分享内容不存在"
                )
            )
            return
        }
        initAndCheckIsAppSupport(activity) { douYinOpenApi ->
            with(ShareUtils) { douYinOpenApi.shareImage(activity, options) }
        }
    }

    override fun shareLink(activity: Activity, options: LinkShareOptions) {
        if (!isCurrentTarget(options)) {
            return
        }
        shareFail(
            ShareError(
                ShareError.ErrorType.TYPE_NOT_SUPPORT,
                "douyin_open", message = "抖音不支持链接分享"
            )
        )
    }

    /**
     * Process-wide flags shared by DouyinOpen and DouYinEntryActivity, reset together at the end
     * of onResume.
     */
    companion object {
        //onResume 生命周期 标记，用来判断是否由转发跳回
        var clickShareDouyinOpen = false

        //是否调用 onStop 生命周期函数
        var doStop = false

        //是否收到了 DouyinOpen 的 ShareResp
        var receiveShareResp = false
    }
}
