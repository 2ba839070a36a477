/*
 * Builds Douyin share requests for images and videos and sends them through a ShareClient. The
 * shareImage and shareVideo extensions pick a path from options.scene. DOUYIN_EDIT sends a publish
 * request straight away. DOUYIN_PUBLISH first asks the client whether publishing is supported.
 * DOUYIN_CONTACTS first asks whether contact sharing is supported, and for videos it is rejected
 * outright. Every unsupported case is reported as a ShareError through shareFail. Local files
 * become FileProvider content URIs that both Douyin packages may read. Each send path sets
 * DouyinOpen.clickShareDouyinOpen to true before handing the request to the client.
 */
package com.privetec.sdk.douyin.open

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.TitleObject
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.base.openentity.HashtagTitleMarker
import com.bytedance.sdk.open.aweme.share.Share
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.ShareScene
import com.privetec.sdk.combo.model.share.VideoShareOptions
import com.privetec.sdk.combo.parmeters.GlobalParameters
import request.LoginCallback
import api.ShareClient
import java.io.File

/**
 * 抖音开放平台分享工具类
 */
internal object ShareUtils {
    /**
     * These two packages each receive a read grant on every URI produced by getDouyinFileUri.
     */
    private const val PACKAGE_NAME_DOUYIN = "com.ss.android.ugc.aweme"
    private const val PACKAGE_NAME_DYLITE = "com.ss.android.ugc.aweme.lite"

    /**
     * 抖音可直接分享的多媒体资源内容
     */
    private fun ImageShareOptions.buildDouyinImageObject(
        activity: Activity
    ): MediaContent {
        val mediaContent = MediaContent()
        val imageObject = ImageObject()
        val listImage = ArrayList<String>()
        val uri = activity.getDouyinFileUri(imageUrl)
        // When the file does not exist, the URI is null and mImagePaths is left as an empty list,
        // not null, so the request is still sent.
        uri?.let(listImage::add)
        imageObject.mImagePaths = listImage
        mediaContent.mMediaObject = imageObject
        return mediaContent
    }

    /**
     * Mirrors buildDouyinImageObject, but fills mVideoPaths of a VideoObject from videoUrl; a
     * missing file likewise leaves the path list empty.
     */
    private fun VideoShareOptions.buildDouyinVideoObject(
        activity: Activity
    ): MediaContent {
        val mediaContent = MediaContent()
        val videoObject = VideoObject()
        val listVideo = ArrayList<String>()
        val uri = activity.getDouyinFileUri(videoUrl)
        uri?.let(listVideo::add)
        videoObject.mVideoPaths = listVideo
        mediaContent.mMediaObject = videoObject
        return mediaContent
    }

    /**
     * Calls function only if the client reports contact sharing support; otherwise it reports
     * APP_VERSION_NOT_SUPPORT through shareFail and function never runs.
     */
    private fun checkIsAppSupportShareToContactsAndShare(
        client: ShareClient,
        function: () -> Unit
    ) {
        if (client.isContactsSupported()) {
            function.invoke()
        } else {
            shareFail(
                ShareError(
                    ShareError.ErrorType.APP_VERSION_NOT_SUPPORT,
                    "douyin_open",
                    message = "当前抖音版本不支持分享好友.抖音版本需大于11.4.0"
                )
            )
        }
    }

    /**
     * Same gate as checkIsAppSupportShareToContactsAndShare, but it checks publish support and
     * reports the publish version message on failure.
     */
    private fun checkIsAppSupportToPublishAndShare(
        client: ShareClient,
        function: () -> Unit
    ) {
        if (client.isPublishSupported()) {
            function.invoke()
        } else {
            shareFail(
                ShareError(
                    ShareError.ErrorType.APP_VERSION_NOT_SUPPORT,
                    "douyin_open",
                    message = "当前抖音版本不支持直接发布.抖音版本需大于 14.8.0"
                )
            )
        }
    }

    /**
     * 获取抖音可以使用的 uri
     */
    private fun Context.getDouyinFileUri(filePath: String): String? {
        val file = File(filePath)
        // A missing file yields null instead of an error, so callers end up sending an empty media
        // list.
        if (!file.exists()) {
            return null
        }
        // The authority is derived from this app's package name. FileProvider.getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers the file's location.
        val uri = FileProvider.getUriForFile(
            this,
            "$packageName.combo.douyin.provider",
            file
        )
        // Read access is granted to both the full and the lite package, so either one can open the
        // content URI.
        this.grantUriPermission(PACKAGE_NAME_DOUYIN, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        this.grantUriPermission(PACKAGE_NAME_DYLITE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uri.toString()
    }

    /**
     * 获取抖音默认分享文本
     */
    private fun getDouyinOpenDefaultText() =
        GlobalParameters.getStringValue("douyin_open_default_text")

    /**
     * 获取抖音话题标签
     */
    private fun getHashtag() = GlobalParameters.getStringValue("douyin_open_hashtag")

    /**
     * 获取 Share Param，包含标题文本和话题标签
     */
    private fun getShareParam(text: String?, hashtag: String? = ""): ShareParam {
        val shareParam = ShareParam()
        val titleObject = TitleObject()
        shareParam.titleObject = titleObject
        // Null or blank text falls back to the global default. For example, text "  " becomes the
        // value of douyin_open_default_text.
        titleObject.title = (if (text.isNullOrBlank()) null else text) ?: getDouyinOpenDefaultText()

        val marker = HashtagTitleMarker()
        // Uses the one-argument getHashtag overload. When it yields null, marker.name stays unset,
        // but the marker is still added at start 0.
        val tag = getHashtag(hashtag)
        tag?.let {
            marker.name = it
        }
        marker.start = 0
        titleObject.addMarker(marker)
        return shareParam
    }

    internal fun shareImageToContact(
        client: ShareClient,
        activity: Activity,
        options: ImageShareOptions
    ) {
        // The flag is set on DouyinOpen before the request leaves, on every send path in this
        // object.
        DouyinOpen.clickShareDouyinOpen = true
        val callback = LoginCallback().apply {
            callerLocalEntry = DouYinEntryActivity::class.java.canonicalName
            mediaContent = options.buildDouyinImageObject(activity)
        }
        // Contact shares carry only the media and callerLocalEntry; no ShareParam title or hashtag
        // is attached.
        client.sendToContacts(callback)
    }

    internal fun shareImageToPublish(
        client: ShareClient,
        activity: Activity,
        options: ImageShareOptions
    ) {
        DouyinOpen.clickShareDouyinOpen = true
        val request = Share.Request().apply {
            j = getShareParam(options.text, options.hashtag)
            callerLocalEntry = DouYinEntryActivity::class.java.canonicalName
            i = System.currentTimeMillis().toString()
            d = options.buildDouyinImageObject(activity)
            k = true
            // Both DOUYIN_EDIT and DOUYIN_PUBLISH reach this method, so this evaluates to true
            // only for the publish scene and false for edit.
            b = options.scene == ShareScene.DOUYIN_PUBLISH
        }
        client.sendToPublish(request)
    }

    internal fun shareVideoToPublish(
        client: ShareClient,
        activity: Activity,
        options: VideoShareOptions
    ) {
        DouyinOpen.clickShareDouyinOpen = true
        val request = Share.Request().apply {
            j = getShareParam(options.text, options.hashtag)
            callerLocalEntry = DouYinEntryActivity::class.java.canonicalName
            i = System.currentTimeMillis().toString()
            d = options.buildDouyinVideoObject(activity)
            k = true
            b = options.scene == ShareScene.DOUYIN_PUBLISH
        }
        client.sendToPublish(request)
    }

    fun ShareClient.shareImage(
        activity: Activity,
        options: ImageShareOptions,
    ) {
        // Only DOUYIN_EDIT skips the client capability check; the other two known scenes send only
        // if their check passes.
        when (options.scene) {
            ShareScene.DOUYIN_EDIT -> {
                shareImageToPublish(this, activity, options)
            }

            ShareScene.DOUYIN_PUBLISH -> {
                checkIsAppSupportToPublishAndShare(this) {
                    shareImageToPublish(this, activity, options)
                }
            }

            ShareScene.DOUYIN_CONTACTS -> {
                checkIsAppSupportShareToContactsAndShare(this) {
                    shareImageToContact(this, activity, options)
                }
            }

            else -> {
                // Any other scene value reaches here and is reported with the scene in the
                // message; nothing is sent to the client.
                val error = ShareError(
                    ShareError.ErrorType.SCENE_NOT_SUPPORT,
                    "douyin_open",
                    message = "Scene 传入错误.scene:${options.scene}"
                )
                shareFail(error)
            }
        }
    }
    fun ShareClient.shareVideo(
        activity: Activity,
        options: VideoShareOptions,
    ) {
        when (options.scene) {
            ShareScene.DOUYIN_EDIT -> {
                shareVideoToPublish(this, activity, options)
            }
            ShareScene.DOUYIN_PUBLISH -> {
                checkIsAppSupportToPublishAndShare(this) {
                    shareVideoToPublish(this, activity, options)
                }
            }
            // Video sharing to contacts is refused before the client is contacted, regardless of
            // what the installed app supports.
            ShareScene.DOUYIN_CONTACTS -> {
                shareFail(
                    ShareError(
                        ShareError.ErrorType.SCENE_NOT_SUPPORT,
                        "douyin_open",
                        message = "视频不支持分享好友"
                    )
                )
            }

            else -> {
                val error = ShareError(
                    ShareError.ErrorType.SCENE_NOT_SUPPORT,
                    "douyin_open",
                    message = "Scene 传入错误.scene:${options.scene}"
                )
                shareFail(error)
            }
        }
    }
    /**
     * 获取话题标签
     *
     * 规则：
     * - 传入标签为空时使用全局配置的标签，全局配置也为空则返回 null
     */
    private fun getHashtag(tag: String?): String? {
        // Examples: a tag of "  " with a global value of "" gives null; a tag of "abc" is returned
        // unchanged, without trimming.
        val hashtag = if (tag.isNullOrBlank()) {
            // The global value is used only when it is not blank, so a blank configuration also
            // gives null.
            getHashtag().ifBlank {
                null
            }
        } else {
            tag
        }
        return hashtag
    }
}
