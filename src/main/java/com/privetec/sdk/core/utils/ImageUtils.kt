/*
 * Produces and converts Android bitmaps: recycling them, capturing an activity's window, decoding
 * from a local file or a downloaded URL, and saving to the shared image collection. Window capture
 * is exposed as a cold flow that emits from a PixelCopy callback on API 26 and above, or from a
 * synchronous drawing-cache capture on older devices. Decoding and saving return null on failure
 * and log exceptions instead of throwing them. The saved image is written as a PNG while marked
 * pending on API 29 and above, and is published once the bytes are written.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.format.DateUtils
import android.view.PixelCopy
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.isSuccess
import com.privetec.sdk.core.networking.service.ApiService
import java.io.File
import java.io.IOException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okio.buffer
import okio.source

object ImageUtils {
    private const val TAG = "ImageUtils# "

    /**
     * A null or already recycled bitmap is skipped, so repeated calls are harmless, and any
     * exception from recycle is only logged.
     */
    fun recycleBitmap(bitmap : Bitmap?){
        if (bitmap != null && !bitmap.isRecycled) {
            try{
                bitmap.recycle()
            }catch (e : Exception) {
                printStackTrace { e }
            }
        }
    }

    fun screenshot(
        activity: Activity,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888
    ): Flow<Bitmap?> = callbackFlow {
        if (!activity.checkNotNull()) trySend(null)
        val window = activity.window
        val decorView = window.decorView
        // The capture area is the whole decor view from its top-left corner, so its size follows
        // the view's current layout.
        val bounds = Rect(
            0 ,
            0 ,
            decorView.width,
            decorView.height
        )
        // A view not yet laid out sends null. PixelCopy needs API 26. Older devices fall back to
        // the drawing-cache capture.
        if (bounds.isEmpty) {
            trySend(null)
        } else if (PlatformUtils.is26OrHigher()){
            val width = bounds.width()
            val height = bounds.height()
            //创建一个空的 bitmap
            val bitmap = Bitmap.createBitmap(width, height, config)
            LogUtils.debug({ TAG }, { "screenshot PixelCopy bitmap $bitmap" })
            //申请像素复制
            PixelCopy.request(
                window,
                bounds,
                bitmap,
                { copyResult ->
                    LogUtils.debug({ TAG }, { "screenshot PixelCopy copyResult isSuccess ${copyResult == PixelCopy.SUCCESS}" })
                    //注入结果
                    if (copyResult == PixelCopy.SUCCESS) {
                        // The callback runs on the main looper's handler, and trySend does not
                        // suspend, so it can be called from there.
                        trySend(bitmap)
                    }else {
                        LogUtils.debug({ TAG }, { "screenshot PixelCopy copyResult onFailure $copyResult" })
                        trySend(null)

                    }
                },
                Handler(Looper.getMainLooper())
            )
        }else {
            // 对于老版本
            val b = screenshot(activity)
            // The one-argument call resolves to the private overload, because Kotlin prefers a
            // candidate that needs no default arguments, so this sends the drawing-cache result at
            // once.
            trySend(b)
        }

        // The flow stays open after sending until the collector cancels it or stops collecting,
        // which runs this block.
        awaitClose {
            LogUtils.debug({ TAG }, { "wait screenshot" })
            cancel("screenshot fail")
        }
    }

    /**
     * 通过图片文件获取bitmap
     * @param imageFile 图片文件
     * @return bitmap对象，为空表示转换失败
     */
    fun toBitmap(imageFile : File): Bitmap? {
        // An invalid file returns null before any stream is opened.
        if (!FileUtils.isFileValid(imageFile) ) {
            LogUtils.debug({ TAG }, { "File is no valid" })
            return null
        }
        try {

            val source = imageFile.source()
            val file = source.buffer()
            // decodeStream returns null for data it cannot decode, which reaches the caller as a
            // failed conversion.
            val bitmap = BitmapFactory.decodeStream(file.inputStream())
            FileUtils.close(file)
            return bitmap
        }catch (e : Exception) {
            printStackTrace { e }
        }
        return null
    }

    fun toBitmapByLocal(imagePath : String): Bitmap? {
        return toBitmap(File(imagePath))
    }


    /**
     * 把图片（Bitmap）保存到系统相册并转换成uri
     * @param title 显示名称
     * @return 插入的uri，为空表示插入失败
     */
    fun toUri(context : Context, bitmap: Bitmap, title: String = System.currentTimeMillis().toString()): Uri? {
        val currentTimeMillis = System.currentTimeMillis()
        val uri: Uri?
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        // MediaStore date columns are in seconds, so for example 12_345_678 ms is stored as
        // 12_345.
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTimeMillis / 1000)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeMillis / 1000)
        if (PlatformUtils.is29OrHigher()){
            // On API 29 and above the entry is given an expiry one day ahead and marked pending,
            // which keeps other apps from seeing it until the flag is cleared after writing.
            values.put(MediaStore.Images.Media.DATE_EXPIRES, (currentTimeMillis + DateUtils.DAY_IN_MILLIS) / 1000)
            values.put(MediaStore.Images.Media.IS_PENDING, true)
            LogUtils.debug({ TAG }, {"Version-Q" })
        }
        val resolver = context.contentResolver
        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        try {
            resolver.openOutputStream(uri!!).use { out
                ->
                val success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                if (!success) {
                    LogUtils.debug({ TAG }, {"Failed to compress" })
                }
            }

            // The values are cleared so that the update below changes only IS_PENDING and does not
            // rewrite the earlier columns.
            values.clear()
            if (PlatformUtils.is29OrHigher()){
                values.put(MediaStore.Images.Media.IS_PENDING, false)
                resolver.update(uri, values, null, null)
            }
        } catch (e: IOException) {
            // 如果发生异常，则空出来
            resolver.delete(uri!!, null, null)
            printStackTrace { e }
            return null
        } catch (e: java.lang.Exception) {
            // Other exceptions are only logged, and the inserted uri is still returned.
            printStackTrace { e }
        }
        return uri
    }

    /**
     * 旧版（ < 26）截屏
     */
    private fun screenshot(activity: Activity): Bitmap? {
        try {
            //获取屏幕
            val dView = activity.window.decorView
            dView.isDrawingCacheEnabled = true
            dView.buildDrawingCache()
            val dBitmap = dView.drawingCache ?: return null
            val frame = Rect()
            dView.getWindowVisibleDisplayFrame(frame)
            val display = activity.windowManager.defaultDisplay
            // frame.top is the first visible row of the window, so the copy below drops the rows
            // above it and shortens the height by the same amount.
            val width = frame.top
            val bitmap = Bitmap.createBitmap(dBitmap, 0, width, display.width, display.height - width)
            LogUtils.debug({ TAG }, { "screenshot bitmap isNull ${bitmap ==null}" })
            // The drawing cache is switched off and freed after the copy, because the returned
            // bitmap is a separate copy of the cached one.
            dView.isDrawingCacheEnabled = false
            dView.destroyDrawingCache()
            return bitmap
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return null
    }

    /**
     * 根据图片的url地址下载并转换成bitmap
     * @param imageUrl 图片地址
     * @return bitmap对象，为空表示获取失败
     */
    suspend fun toBitmap(imageUrl: String): Bitmap? {
        // A new service is created on each call, and the request runs in the caller's coroutine.
        val service = ApiClient.createService(ApiService::class.java)
        try {
            val response = service.fetchImage(imageUrl)

            // 检查请求是否成功
            if (!response.isSuccess()) {
                return null
            }

            val responseBody = response.body() ?: return null
            val inputStream = responseBody.byteStream() ?: return null
            // The use block closes the response stream after decoding, whether or not decoding
            // succeeds.
            return inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (ex: Exception) {
            printStackTrace { ex }
            LogUtils.error({ "image" }, { "Failed to fetch image: $imageUrl" })
            return null
        }
    }
}
