/*
 * Builds WeChat share requests for images, text, links and videos and sends them through an
 * IWXAPI. Each public share method fills a WXMediaMessage from its options, applies the configured
 * default text where text is blank, and passes the message to sendMsg, which adds a transaction id
 * and the target scene. Link and video covers are read from local files and shrunk into thumbnail
 * bytes. Image files reach WeChat as FileProvider URIs.
 */
package com.privetec.sdk.weixin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareScene
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.ByteArrayOutputStream
import java.io.File

internal object ShareUtils {
    private fun File.toBitmap(): Bitmap? {
        return BitmapFactory.decodeFile(absolutePath)
    }

    /**
     * Bitmap 转 ByteArray
     */
    private fun Bitmap.bmpToByteArray(): ByteArray {
        // The thumbnail starts as a 100x100 PNG at quality 100. Each pass measures the output in
        // whole kilobytes by integer division, so anything up to 103423 bytes counts as 100 and
        // stops the loop. Otherwise the stream is cleared and the receiver bitmap is written as
        // JPEG at 10 less quality, e.g. 90, then 80.
        val croppedBitmap = Bitmap.createScaledBitmap(this, 100, 100, true)
        val output = ByteArrayOutputStream()
        croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        var qu = 100
        while (true) {
            val len = output.toByteArray().size / 1024
            if (len <= 100) {
                break
            }
            //重置输出流
            output.reset()
            qu -= 10
            //0是最小，100生成的图片质量最好
            qu = qu.coerceIn(0, 100)
            compress(Bitmap.CompressFormat.JPEG, qu, output)
        }
        return output.toByteArray()
    }

    /**
     * 朋友圈或者聊天分享
     */
    private fun coverWxScene(scene: ShareScene?): Int {
        // A null or unlisted scene falls back to the timeline.
        return when (scene) {
            ShareScene.WEIXIN_SESSION -> SendMessageToWX.Req.WXSceneSession
            ShareScene.WEIXIN_TIMELINE -> SendMessageToWX.Req.WXSceneTimeline
            ShareScene.WEIXIN_FAVORITE -> SendMessageToWX.Req.WXSceneFavorite
            else -> SendMessageToWX.Req.WXSceneTimeline
        }
    }

    private fun getWeixinDefaultText(): String? {
        return GlobalParameters.getStringValue("weixin_default_text")
    }

    /**
     * Null, empty or whitespace-only text is replaced by the weixin_default_text parameter, which
     * may itself be null.
     */
    private fun getPublishText(text: String?): String? {
        return if (text.isNullOrBlank()) {
            getWeixinDefaultText()
        } else {
            text
        }
    }

    /**
     * Title and description swap roles by scene. On the timeline the title gets the default-text
     * fallback and the description passes through unchanged. Elsewhere the reverse holds, so a
     * blank title and text shared to a session keep the blank title and get the default text as
     * description.
     */
    private fun getDescription(text: String?, scene: ShareScene?): String? {
        return if (scene == ShareScene.WEIXIN_TIMELINE) {
            text
        } else {
            getPublishText(text)
        }
    }

    private fun getTitle(title: String?, scene: ShareScene?): String? {
        return if (scene == ShareScene.WEIXIN_TIMELINE) {
            getPublishText(title)
        } else {
            title
        }
    }

    private fun sendMsg(iwxapi: IWXAPI, message: WXMediaMessage, scene: ShareScene?) {
        val req = SendMessageToWX.Req()
        // The transaction id is the current time in milliseconds, so two requests in the same
        // millisecond share one id.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        req.scene = coverWxScene(scene)
        // clickShareWeixin is set before sendReq, so it marks that a share was started whether or
        // not the request is accepted.
        Weixin.clickShareWeixin = true
        iwxapi.sendReq(req)
    }

    /**
     * Returns null for a missing file. Because the authority is the package name plus
     * .combo.weixin.provider, a FileProvider with that authority must be declared, or
     * getUriForFile throws. Read access to the URI is then granted to the WeChat package.
     */
    private fun getWxFileUri(context: Context, filePath: String): Uri? {
        val file = File(filePath)
        if (!file.exists()) return null

        val authority = "${context.packageName}.combo.weixin.provider"
        val uri = FileProvider.getUriForFile(context, authority, file)
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uri
    }

    fun shareImage(iwxapi: IWXAPI, activity: Activity, options: ImageShareOptions) {
        val imgObj = WXImageObject()
        // The image is handed over as a content URI string rather than a raw path. Title and text
        // are used as given, without the default-text fallback.
        imgObj.imagePath = getWxFileUri(activity, options.imageUrl).toString()

        val msg = WXMediaMessage()
        msg.title = options.title
        msg.mediaObject = imgObj
        msg.description = options.text

        sendMsg(iwxapi, msg, options.scene)
    }

    fun shareText(iwxapi: IWXAPI, options: TextShareOptions) {
        val textObj = WXTextObject()
        // Both text and description use getPublishText, so blank text is sent as the default text.
        textObj.text = getPublishText(options.text)

        val wxMediaMessage = WXMediaMessage()
        wxMediaMessage.mediaObject = textObj
        wxMediaMessage.description = getPublishText(options.text)
        sendMsg(iwxapi, wxMediaMessage, options.scene)
    }

    fun shareLink(iwxapi: IWXAPI, options: LinkShareOptions) {
        printLog("LinkShareOptions:$options")
        val webpage = WXWebpageObject()
        webpage.webpageUrl = options.linkUrl
        val msg = WXMediaMessage(webpage)
        msg.title = getTitle(options.title, options.scene)
        msg.description = getDescription(options.text, options.scene)
        val linkCoverUrl = options.linkCoverUrl
        // A cover that fails to decode leaves thumbData null, and the link is then sent without a
        // thumbnail.
        if (linkCoverUrl != null) {
            val bitmap = File(linkCoverUrl).toBitmap()
            msg.thumbData = bitmap?.bmpToByteArray()
        }
        sendMsg(iwxapi, msg, options.scene)
    }

    fun shareVideo(iwxapi: IWXAPI, options: VideoShareOptions) {
        printLog("VideoShareOptions:videoCoverUrl:${options.videoCoverUrl}")
        val video = WXVideoObject()
        video.videoUrl = options.videoUrl
        val msg = WXMediaMessage()
        val videoCoverUrl = options.videoCoverUrl
        // The video cover follows the same thumbnail rules as link covers.
        if (videoCoverUrl != null) {
            val bitmap = File(videoCoverUrl).toBitmap()
            msg.thumbData = bitmap?.bmpToByteArray()
        }
        msg.title = getTitle(options.title, options.scene)
        msg.description = getDescription(options.text, options.scene)
        msg.mediaObject = video

        sendMsg(iwxapi, msg, options.scene)
    }
}
