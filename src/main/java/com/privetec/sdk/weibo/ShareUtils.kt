/*
 * Builds Weibo share messages for text, images and video, and hands them to the Weibo API. Each
 * share extension puts the caller's text, or a configured default when that text is blank, into a
 * TextObject. It turns a local file path into a content URI that the Weibo package may read, adds
 * an optional super-topic block from the global parameters, and then calls shareMessage. The share
 * functions are extensions on IWBAPI, so Weibo brings them into scope with with(ShareUtils).
 */
package com.privetec.sdk.weibo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.sina.weibo.sdk.api.MultiImageObject
import com.sina.weibo.sdk.api.SuperGroupObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.VideoSourceObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.openapi.IWBAPI

import java.io.File
import java.util.ArrayList

/**
 * 微博进行分享时的工具类
 */
object ShareUtils {
    /**
     * Null or blank text is replaced by the configured default, which may itself be null; for
     * example "  " becomes the default, while "hi" is kept as it is.
     */
    private fun getPublishText(text: String?): String? {
        return if (text.isNullOrBlank()) {
            getWeiboDefaultText()
        } else {
            text
        }
    }

    /**
     * 从全局参数中，获取微博默认的分享文字
     */
    private fun getWeiboDefaultText():String?{
        return GlobalParameters.getStringValue("weibo_default_text")
    }

    /**
     * A missing file gives null, so no URI is built and no read permission is granted.
     */
    private fun getWeiboFileUri(context: Context, filePath: String): Uri? {
        val file = File(filePath)
        if (!file.exists()) {
            return null
        }
        // The authority is the package name plus ".wbsdk.fileprovider". FileProvider only resolves
        // an authority that the app declares as a provider.
        val uri = FileProvider.getUriForFile(
            context,
            context.packageName + ".wbsdk.fileprovider", file
        )
        //需要临时授权访问（根据情况，也可以设置成永久性权限访问）
        context.grantUriPermission(
            "com.sina.weibo", uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return uri
    }

    /**
     * 从全局参数中，获取微博超级话题组
     */
    private fun getWeiboSuperGroup():String{
        return GlobalParameters.getStringValue("weibo_super_group")
    }

    /**
     * 从全局参数中，获取微博超级话题组的子分组
     */
    private fun getWeiboSuperGroupSection():String{
        return GlobalParameters.getStringValue("weibo_super_group_section")
    }

    /**
     * A SuperGroupObject is attached only when the group or the section is non-blank, and only the
     * non-blank fields are set; for example, a set group with a blank section sets only sgName.
     * The message is changed in place and the same object is returned.
     */
    private fun setSuperGroup(message: WeiboMultiMessage): WeiboMultiMessage{
        if (getWeiboSuperGroup().isNotBlank() ||
            getWeiboSuperGroupSection().isNotBlank()){
            val obj = SuperGroupObject()
            if (getWeiboSuperGroup().isNotBlank())
                obj.sgName = getWeiboSuperGroup();
            if (getWeiboSuperGroupSection().isNotBlank())
                obj.secName = getWeiboSuperGroupSection()
            message.superGroupObject = obj
        }
        return message
    }

    fun IWBAPI.shareImage(activity: Activity, options: ImageShareOptions) {
        val textObject = TextObject()
        textObject.text = getPublishText(options.text)
        val multiImageObject = MultiImageObject()
        // A missing image file leaves the image list empty instead of stopping the share, and the
        // message is still sent.
        val uri = getWeiboFileUri(activity, options.imageUrl)
        val images = ArrayList<Uri>()
        uri?.let {
            images.add(it)
        }
        multiImageObject.imageList = images
        val multiMessage = WeiboMultiMessage()
        multiMessage.textObject = textObject
        multiMessage.multiImageObject = multiImageObject
        setSuperGroup(multiMessage)
        shareMessage(activity, multiMessage, true)
    }


    fun IWBAPI.shareText(activity: Activity, options: TextShareOptions) {
        val textObject = TextObject()
        textObject.text = getPublishText(options.text)
        val multiMessage = WeiboMultiMessage()
        multiMessage.textObject = textObject
        setSuperGroup(multiMessage)
        shareMessage(activity, multiMessage, true)
    }

    fun IWBAPI.shareVideo(activity: Activity, options: VideoShareOptions) {
        val textObject = TextObject()
        textObject.text = getPublishText(options.text)
        val videoObj = VideoSourceObject()
        // A missing video file leaves videoPath null, and the share is still attempted.
        val uri = getWeiboFileUri(activity, options.videoUrl)
        videoObj.videoPath = uri
        val multiMessage = WeiboMultiMessage()
        multiMessage.textObject = textObject
        multiMessage.videoSourceObject = videoObj
        setSuperGroup(multiMessage)
        shareMessage(activity, multiMessage, true)
    }
}
