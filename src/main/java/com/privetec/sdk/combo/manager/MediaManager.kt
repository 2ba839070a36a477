/*
 * Connects web-page media requests to local storage in two ways: it saves images into the device
 * photo library, and it turns image or video URLs into files in a dated cache under the app's
 * external cache directory. Saving starts in saveImageToPhotos, which validates the URL and checks
 * the storage permission only on Android 9 and below. While a permission launcher runs, it parks
 * one pending request and resumes it from onPermissionResult. fetchImageData then decodes or
 * downloads the image, and performSave writes it through MediaStore or a public directory.
 * Conversion keys each URL by a truncated SHA-256 hash and looks it up in an index shared in
 * memory and mirrored to a JSON file. On a miss it writes into today's bucket and records the
 * entry, and scheduleCacheCleanup later drops other days' buckets and rebuilds that index.
 */
package com.privetec.sdk.combo.manager

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.share.ImageData
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.web.JSErrorResponse
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.service.ApiService

import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * A singleton, so pendingSaveRequest and the cache index are shared by every caller in the
 * process; reads and writes of cacheIndex go through indexLock.
 */
object MediaManager {
    private const val tag = "MediaManager"

    // region 公开方法

    // region - 存储权限 Launcher 管理

    private data class PendingSaveRequest(
        val imageUrl: String,
        val callback: (JSErrorResponse) -> Unit,
    )

    /**
     * Holds at most one save that is waiting on the permission dialog; saveImageToPhotos sets it
     * just before launching, and onPermissionResult consumes it, so a permission result that
     * arrives with no pending request does nothing.
     */
    private var pendingSaveRequest: PendingSaveRequest? = null

    /**
     * 权限授予回调入口
     *
     * 执行结束后会丢弃本次请求，以便下一次调用重新走权限流程。
     */
    fun onPermissionResult(activity: Activity, granted: Boolean) {
        // Taking the request and clearing the field before any work runs means a repeated
        // permission result, or a new save started from inside the callback, never sees or reuses
        // this request.
        val request = pendingSaveRequest
        pendingSaveRequest = null
        // Granted: the stored URL and callback continue exactly as if permission had been present
        // at the start. Denied with a request: PERMISSION_DENIED is reported. No request: nothing
        // happens.
        if (granted && request != null) {
            fetchImageAndSave(activity, request.imageUrl, request.callback)
        } else if (request != null) {
            request.callback(SaveImageError.PERMISSION_DENIED.toJSErrorResponse())
        }
    }

    /**
     * 保存图片到相册入口
     *
     * 根据 Android 版本分流：
     * - Android 10+：直接走 MediaStore 插入流程，无需权限检查
     * - Android ≤ 9：通过 ActivityResultLauncher 声明式请求 WRITE_EXTERNAL_STORAGE 权限
     *
     * @param activity 当前 Activity
     * @param imageUrl 图片 URL
     * @param launcher Android ≤ 9 时使用的权限请求 launcher；Android 10+ 可传 null
     * @param callback 最终结果回调
     */
    fun saveImageToPhotos(
        activity: Activity,
        imageUrl: String,
        launcher: ActivityResultLauncher<String>?,
        callback: (JSErrorResponse) -> Unit,
    ) {
        // Empty URLs, unsupported schemes and undecodable data URLs are rejected before any
        // permission prompt, so the user is never asked for a request that cannot succeed.
        validateImageUrl(imageUrl)?.let {
            callback(it)
            return
        }

        // SDK_INT above P means API 29 (Android 10) or later, where inserting into Pictures
        // through MediaStore needs no WRITE_EXTERNAL_STORAGE grant.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Android 10+：无需权限检查，直接保存
            fetchImageAndSave(activity, imageUrl, callback)
            return
        }

        // Android ≤ 9：检查权限
        if (checkWriteStoragePermission(activity)) {
            fetchImageAndSave(activity, imageUrl, callback)
            return
        }

        // 无 launcher：无法请求权限，直接回调权限拒绝
        if (launcher == null) {
            // Without a launcher the permission cannot be requested, so the caller gets
            // PERMISSION_DENIED immediately and no pending state is left behind.
            callback(SaveImageError.PERMISSION_DENIED.toJSErrorResponse())
            return
        }

        // 记录 pending 请求，权限回调后继续
        pendingSaveRequest?.let {
            // Only one request can wait at a time; an older one is completed with UNKNOWN_ERROR
            // before it is overwritten, so its callback is still invoked once.
            it.callback(
                SaveImageError.UNKNOWN_ERROR.toJSErrorResponse("Replaced by a newer save request")
            )
        }
        // The request must be stored before launch because the result comes back later through
        // onPermissionResult, which is where this save resumes.
        pendingSaveRequest = PendingSaveRequest(imageUrl, callback)
        launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    // endregion

    // region - 本地化

    sealed class ConvertResult {
        /**
         * Absolute path of the cached file, either found through the index or newly written into
         * today's bucket.
         */
        data class Success(val filePath: String) : ConvertResult()
        /**
         * Failure carrying the error category for the JS side plus an optional detail message for
         * developers.
         */
        data class Error(
            val error: SaveImageError,
            val developerMessage: String?,
        ) : ConvertResult()
    }

    /**
     * Chooses the download path on a cache miss: IMAGE is decoded and re-encoded as a bitmap,
     * VIDEO is streamed to disk as raw bytes; data URLs are accepted only for IMAGE.
     */
    enum class MediaType {
        IMAGE,
        VIDEO
    }

    // region - 缓存清理

    private const val CACHE_CLEANUP_DELAY_MS = 5000L  // 5秒延迟
    /**
     * Folder under externalCacheDir that holds the index file plus one subdirectory per day.
     */
    private const val CACHE_DIR_NAME = "combo"
    /**
     * JSON object mapping each URL hash to its bucket-relative path; it sits beside the day
     * buckets, not inside one, so cleanup never deletes it.
     */
    private const val CACHE_INDEX_FILE = "media_cache_index.json"
    /**
     * Bucket directory names use this pattern, and cleanupCacheInternal compares directory names
     * against today's formatted value, so writer and cleaner must share this format.
     */
    private const val DATE_FORMAT = "yyyy-MM-dd"

    // 缓存目录索引（内存）：URL hash → {yyyy-MM-dd}/{filename}
    private var cacheIndex: MutableMap<String, String>? = null
    /**
     * loadCacheIndex, saveCacheIndex, addCacheEntry and the cleanup swap all synchronize on this
     * lock; JVM monitors are reentrant, so addCacheEntry can call the other two while holding it.
     */
    private val indexLock = Any()

    /**
     * 公共入口：将 URL（data URL 或网络 URL）转换为本地文件路径
     * 支持 MediaType.IMAGE 和 MediaType.VIDEO 两种类型
     */
    suspend fun convertToLocalFile(context: Context, url: String, mediaType: MediaType): ConvertResult {
        return when {
            // 处理 Data URL
            url.startsWith("data:") -> convertDataUrlToLocalFile(context, url, mediaType)
            // 处理网络 URL
            url.startsWith("http://") || url.startsWith("https://") -> {
                convertNetworkUrlToLocalFile(context, url, mediaType)
            }
            else -> {
                ConvertResult.Error(
                    SaveImageError.INVALID_ARGS,
                    "URL must start with http://, https://, or data:"
                )
            }
        }
    }

    // endregion

    // region 私有方法

    internal suspend fun fetchImageData(imageUrl: String): FetchImageResult {
        // A data URL is decoded locally with no network access, and a failed parse maps to
        // INVALID_ARGS; any other string goes to downloadImage, which maps failures to
        // NETWORK_ERROR or UNKNOWN_ERROR.
        return if (imageUrl.startsWith("data:")) {
            val imageData = parseDataUrl(imageUrl)
            if (imageData != null) {
                FetchImageResult.Success(imageData)
            } else {
                FetchImageResult.Error(SaveImageError.INVALID_ARGS, "Failed to decode base64 data")
            }
        } else {
            downloadImage(imageUrl)
        }
    }

    /**
     * 在后台获取指定 URL 的图片并保存到相册
     */
    private fun fetchImageAndSave(
        context: Context,
        imageUrl: String,
        callback: (JSErrorResponse) -> Unit,
    ) {
        // Runs in a fresh IO-dispatcher scope, so the callback is invoked on a background thread
        // rather than the caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            when (val result = fetchImageData(imageUrl)) {
                is FetchImageResult.Success -> {
                    performSave(context, result.imageData, callback)
                }

                is FetchImageResult.Error -> {
                    callback(result.error.toJSErrorResponse(result.developerMessage))
                }
            }
        }
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is currently granted; consulted only on API 28 and
     * below.
     */
    private fun checkWriteStoragePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 检查本地缓存中是否存在指定 URL hash 对应的缓存文件
     * @return 本地缓存文件的绝对路径，未命中返回 null
     */
    private fun findCachedFile(context: Context, urlHash: String): String? {
        // A miss has three sources: no index entry, no external cache directory, or an entry whose
        // file is gone from disk; the last case logs a warning and leaves the entry in the index.
        val cacheEntry = loadCacheIndex(context)[urlHash] ?: return null
        val cacheDir = getCacheDirectory(context) ?: return null
        val cachedFile = File(cacheDir, cacheEntry)
        if (!cachedFile.exists()) {
            LogUtils.warn(tag, "findCachedFile: cache file missing for $urlHash")
            return null
        }
        LogUtils.debug(tag, "findCachedFile: cache hit for $urlHash")
        return cachedFile.absolutePath
    }

    /**
     * Returns {externalCacheDir}/combo without creating it; null when external storage is
     * unavailable, which turns every cache lookup into a miss and every cache write into a
     * failure.
     */
    private fun getCacheDirectory(context: Context): File? {
        val externalCacheDir = context.externalCacheDir
        if (externalCacheDir == null) {
            LogUtils.error(tag, "getCacheDirectory: externalCacheDir is null")
            return null
        }
        return File(externalCacheDir, CACHE_DIR_NAME)
    }

    /**
     * Index path {externalCacheDir}/combo/media_cache_index.json, or null under the same condition
     * as getCacheDirectory.
     */
    private fun getIndexFile(context: Context): File? =
        getCacheDirectory(context)?.let { File(it, CACHE_INDEX_FILE) }

    /**
     * Today's bucket {externalCacheDir}/combo/{yyyy-MM-dd}, created on demand; if creation fails,
     * the problem shows up later when the file write throws.
     */
    private fun getTodayBucketDirectory(context: Context): File? {
        val cacheDir = getCacheDirectory(context) ?: return null
        val today = getTodayDateString()
        return File(cacheDir, today).apply {
            if (!exists()) mkdirs()
        }
    }

    /**
     * SimpleDateFormat uses the default locale and time zone, so the bucket name follows the
     * device's local date.
     */
    private fun getTodayDateString(): String =
        SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Date())

    /**
     * 将 bitmap 保存到外部应用缓存目录中当天日期命名的子目录，并更新缓存索引
     * @return 保存后的文件路径，失败返回 null
     */
    private fun saveBitmapToBucket(
        context: Context,
        bitmap: Bitmap,
        mimeType: String,
        urlHash: String,
    ): String? {
        // Without a bucket directory nothing is written and no index entry is added.
        val todayDir = getTodayBucketDirectory(context)
            ?: run {
                LogUtils.error(tag, "saveBitmapToBucket: bucket directory not available")
                return null
            }

        // The file name is the URL hash plus an extension from the MIME type; for example, a hash
        // with image/gif gives "{hash}.png", because gif and bmp are re-encoded as PNG.
        val extension = mimeTypeToImageExtension(mimeType)
        val filename = "$urlHash.$extension"
        val targetFile = File(todayDir, filename)

        return try {
            // The bitmap is re-encoded at quality 90 instead of copying the original bytes; the
            // PNG format ignores the quality argument.
            FileOutputStream(targetFile).use { outputStream ->
                bitmap.compress(mimeTypeToCompressFormat(mimeType), 90, outputStream)
            }
            // The index stores a path relative to the combo folder, such as
            // "{yyyy-MM-dd}/{hash}.jpg", which findCachedFile resolves against getCacheDirectory.
            val cacheEntryValue = "${todayDir.name}/$filename"
            // Added only after the stream is closed; if writing throws, the catch returns null and
            // no entry is recorded.
            addCacheEntry(context, urlHash, cacheEntryValue)
            targetFile.absolutePath
        } catch (e: Exception) {
            LogUtils.error(tag, "saveBitmapToBucket error: $e")
            null
        }
    }

    /**
     * Lazy loader: the first call reads the JSON file into cacheIndex, and later calls return that
     * same mutable map, so callers such as addCacheEntry change the shared index in place.
     */
    private fun loadCacheIndex(context: Context): MutableMap<String, String> {
        synchronized(indexLock) {
            val cached = cacheIndex
            if (cached != null) return cached

            val map = mutableMapOf<String, String>()
            val indexFile = getIndexFile(context)
            // A missing or unreadable file yields an empty map; after a parse error the keys read
            // so far are kept and cached, and the file is not read again until cleanup resets
            // cacheIndex.
            if (indexFile != null && indexFile.exists()) {
                try {
                    val json = JSONObject(indexFile.readText())
                    val keys = json.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        map[key] = json.getString(key)
                    }
                    LogUtils.debug(tag, "loadCacheIndex: loaded ${map.size} entries")
                } catch (e: Exception) {
                    LogUtils.error(tag, "loadCacheIndex error: $e")
                }
            }
            cacheIndex = map
            return map
        }
    }

    /**
     * Rewrites the whole index file from the given map on each call, creating the combo directory
     * first because an index can be saved before any bucket exists; write errors are only logged,
     * leaving the memory map ahead of the file.
     */
    private fun saveCacheIndex(context: Context, index: Map<String, String>) {
        synchronized(indexLock) {
            val indexFile = getIndexFile(context)
            if (indexFile == null) {
                LogUtils.error(tag, "saveCacheIndex: index file path is null")
                return
            }
            indexFile.parentFile?.also { parent ->
                if (!parent.exists()) parent.mkdirs()
            }
            try {
                val json = JSONObject().apply {
                    index.forEach { (key, value) -> put(key, value) }
                }
                indexFile.writeText(json.toString())
                LogUtils.debug(tag, "saveCacheIndex: saved ${index.size} entries")
            } catch (e: Exception) {
                LogUtils.error(tag, "saveCacheIndex error: $e")
            }
        }
    }

    /**
     * 将 URL 字符串转换为 hash 字符串
     */
    private fun urlToHash(url: String): String {
        // SHA-256 over the URL's UTF-8 bytes, truncated to the first 16 bytes and printed as two
        // lowercase hex digits each, gives a 32-character key; the same URL always maps to the
        // same cache file name.
        val bytes = MessageDigest.getInstance("SHA-256").digest(url.toByteArray())
        return bytes.take(16).joinToString("") { String.format("%02x", it) }
    }

    /**
     * 从视频 URL 中提取文件扩展名
     */
    private fun urlToVideoExtension(url: String): String {
        // Takes the text after the last dot of the whole URL: ".../clip.MOV" gives "mov", while
        // ".../clip.mp4?x=1" gives "mp4?x=1", which is not listed and falls back to "mp4".
        val extension = url.substringAfterLast('.', "").lowercase()
        return when (extension) {
            "mp4", "3gp", "mkv", "webm", "avi", "mov" -> extension
            else -> "mp4"  // 默认使用 mp4
        }
    }

    private fun parseDataUrl(dataUrl: String): ImageData? {
        return try {
            // 1. 检查并提取 data: 协议头
            val commaIndex = dataUrl.indexOf(',')
            // Without a comma there is no payload, so the URL is rejected before any slicing.
            if (commaIndex == -1) {
                LogUtils.error(tag, "parseDataUrl: no comma found")
                return null
            }

            // Skips the five characters of "data:", which callers have already checked; for
            // "data:image/png;base64,<payload>" the header is "image/png;base64".
            val header = dataUrl.substring(5, commaIndex)

            // 2. 提取 MIME 类型和编码方式
            val headerParts = header.split(";")
            // The first header part is the MIME type; an empty header yields "", which then fails
            // the image/ check.
            val mimeType = headerParts.getOrNull(0)?.trim() ?: ""

            // 3. 验证 MIME 类型
            if (!mimeType.startsWith("image/")) {
                LogUtils.error(tag, "parseDataUrl: invalid MIME type: $mimeType")
                return null
            }

            // SVG is refused here, before any decoding is attempted.
            if (mimeType == "image/svg+xml") {
                LogUtils.error(tag, "parseDataUrl: SVG not supported")
                return null
            }

            // 4. 检查是否包含 base64 标识
            val hasBase64 = headerParts.any { it.trim() == "base64" }
            if (!hasBase64) {
                LogUtils.error(tag, "parseDataUrl: missing base64 encoding")
                return null
            }

            // 5. 提取并解码 base64 数据
            val base64Data = dataUrl.substring(commaIndex + 1)
            // Base64.DEFAULT tolerates line breaks; malformed input throws
            // IllegalArgumentException, which the catch below turns into null.
            val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)

            // 6. 解码为 Bitmap
            val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                ?: return null

            // The declared MIME type is kept, not one detected from the bytes, and later drives
            // the encoder choice and the extension.
            ImageData(bitmap, mimeType)
        } catch (e: Exception) {
            LogUtils.error(tag, "parseDataUrl error: $e")
            null
        }
    }

    /**
     * 执行图片保存操作，根据 Android 版本选择存储策略
     * Android 10+：MediaStore API
     * Android 9-：直接写入公共目录 + MediaScanner
     */
    internal fun performSave(
        context: Context,
        imageData: ImageData,
        callback: (JSErrorResponse) -> Unit,
    ) {
        // The name is built before branching so both storage paths use the same name and the
        // success log reports it.
        val filename = buildFileName(imageData.mimeType)

        // Must match the branch in saveImageToPhotos: API 28 and below writes files directly after
        // the permission check there, later versions go through MediaStore.
        val success = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // 低版本写入公共目录 + MediaScanner
            saveBitmapToPublicDirectory(context, imageData.bitmap, imageData.mimeType, filename)
        } else {
            // 高版本使用 MediaStore
            saveBitmapViaMediaStore(context, imageData.bitmap, imageData.mimeType, filename) != null
        }

        if (success) {
            LogUtils.info(tag, "saveImageToPhotos success: $filename")
            callback(JSErrorResponse(""))
        } else {
            callback(
                SaveImageError.UNKNOWN_ERROR.toJSErrorResponse("Failed to write image to storage")
            )
        }
    }

    /**
     * Returns null when the URL is acceptable, otherwise the INVALID_ARGS response to send back;
     * data URLs are fully decoded here as the check.
     */
    private fun validateImageUrl(imageUrl: String?): JSErrorResponse? {
        if (imageUrl.isNullOrEmpty()) {
            return SaveImageError.INVALID_ARGS
                .toJSErrorResponse("image_url is null or empty")
        }
        if (!imageUrl.startsWith("http://") &&
            !imageUrl.startsWith("https://") &&
            !imageUrl.startsWith("data:")
        ) {
            return SaveImageError.INVALID_ARGS
                .toJSErrorResponse("URL must start with http://, https://, or data:")
        }
        if (imageUrl.startsWith("data:") && parseDataUrl(imageUrl) == null) {
            return SaveImageError.INVALID_ARGS
                .toJSErrorResponse("Invalid data URL format")
        }
        return null
    }

    /**
     * Produces "{gameId}_web_{yyyyMMdd_HHmmss}.{ext}"; the extension follows the encoder, so jpeg,
     * png and webp keep their own and every other type becomes png.
     */
    private fun buildFileName(mimeType: String): String {
        val gameId = Combo.getGameId()
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val extension = when (mimeType.lowercase()) {
            "image/jpeg" -> "jpg"
            "image/png" -> "png"
            "image/webp" -> "webp"
            "image/gif" -> "png"
            "image/bmp" -> "png"
            else -> "png"
        }
        return "${gameId}_web_${timestamp}.${extension}"
    }

    /**
     * Android 10+ 通过 MediaStore API 写入图片
     * IS_PENDING 标记防止在写入过程中被系统扫描到不完整文件
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveBitmapViaMediaStore(
        context: Context,
        bitmap: Bitmap,
        mimeType: String,
        filename: String,
    ): Uri? {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            // When the bitmap will be encoded as PNG (gif, bmp or any unlisted type), the stored
            // MIME type becomes image/png so it matches the bytes actually written.
            put(
                MediaStore.Images.Media.MIME_TYPE,
                if (mimeTypeToCompressFormat(mimeType) == Bitmap.CompressFormat.PNG) "image/png"
                else mimeType
            )
            // Places the image in the shared Pictures folder.
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING=1 keeps the row hidden from other apps until it is cleared after the
            // write.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        // A null URI means the row could not be created; nothing was written, so there is nothing
        // to remove.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return null

        return try {
            resolver.openOutputStream(uri)?.use { stream ->
                bitmap.compress(mimeTypeToCompressFormat(mimeType), 90, stream)
            }
            // The same ContentValues is reused, so it is cleared first; the update then changes
            // only IS_PENDING back to 0, which makes the image visible.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
            uri
        } catch (e: Exception) {
            // On failure the half-written row is deleted, so no pending entry is left in
            // MediaStore.
            resolver.delete(uri, null, null)
            LogUtils.error(tag, "saveBitmapViaMediaStore error: $e")
            null
        }
    }

    /**
     * Android ≤ 9 直接写入公共目录
     */
    private fun saveBitmapToPublicDirectory(
        context: Context,
        bitmap: Bitmap,
        mimeType: String,
        filename: String,
    ): Boolean {
        // getExternalStoragePublicDirectory is deprecated from API 29 but is reached here only on
        // API 28 and below, where WRITE_EXTERNAL_STORAGE was checked first.
        val picturesDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!picturesDir.exists()) {
            picturesDir.mkdirs()
        }

        val imageFile = File(picturesDir, filename)
        return try {
            FileOutputStream(imageFile).use { stream ->
                bitmap.compress(mimeTypeToCompressFormat(mimeType), 90, stream)
            }
            // Runs only after use has closed the stream, so the scanner sees the complete file.
            notifyMediaScanner(context, imageFile)
            true
        } catch (e: Exception) {
            LogUtils.error(tag, "saveBitmapToPublicDirectory error: $e")
            false
        }
    }

    /**
     * 通知 MediaScanner 刷新媒体库，使 Android ≤ 9 的图片立即在相册中可见
     */
    private fun notifyMediaScanner(context: Context, file: File) {
        // A broadcast scan request for one file; gallery apps see the image once the scan runs,
        // not when this method returns.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = Uri.fromFile(file)
        }
        context.sendBroadcast(intent)
    }

    /**
     * Unlisted types, including gif and bmp, are encoded as PNG; webp uses WEBP_LOSSY on API 30+,
     * where the plain WEBP constant is deprecated, and WEBP below that.
     */
    private fun mimeTypeToCompressFormat(mimeType: String): Bitmap.CompressFormat {
        return when (mimeType.lowercase()) {
            "image/jpeg" -> Bitmap.CompressFormat.JPEG
            "image/png" -> Bitmap.CompressFormat.PNG
            "image/webp" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Bitmap.CompressFormat.WEBP_LOSSY
                } else {
                    @Suppress("DEPRECATION")
                    Bitmap.CompressFormat.WEBP
                }
            }

            else -> Bitmap.CompressFormat.PNG
        }
    }

    /**
     * 从 MIME type 获取文件扩展名
     */
    private fun mimeTypeToImageExtension(mimeType: String): String {
        // Must stay in step with mimeTypeToCompressFormat so a cached file's extension matches the
        // encoder that wrote it.
        return when (mimeType.lowercase()) {
            "image/jpeg" -> "jpg"
            "image/png" -> "png"
            "image/webp" -> "webp"
            "image/gif" -> "png"
            "image/bmp" -> "png"
            else -> "png"
        }
    }

    /**
     * 定时缓存清理调度
     * 延迟 5 秒后在后台线程执行清理
     */
    fun scheduleCacheCleanup(context: Context) {
        // The delay runs inside an IO coroutine, so the caller returns at once; each call starts
        // its own independent cleanup.
        CoroutineScope(Dispatchers.IO).launch {
            delay(CACHE_CLEANUP_DELAY_MS)
            cleanupCacheInternal(context)
        }
    }

    /**
     * Holding indexLock across load, update and save makes the read-modify-write atomic against
     * other index users; the whole file is rewritten on every addition.
     */
    private fun addCacheEntry(context: Context, urlHash: String, indexValue: String) {
        synchronized(indexLock) {
            val index = loadCacheIndex(context)
            index[urlHash] = indexValue
            saveCacheIndex(context, index)
            LogUtils.debug(tag, "addCacheEntry: added $urlHash -> $indexValue")
        }
    }

    /**
     * 下载网络图片为最终 ImageData
     */
    private suspend fun downloadImage(url: String): FetchImageResult {
        return try {
            // ComboClient.fetchImage returns an already decoded ImageData; InternalError is caught
            // before Exception so its NetWorkError cause can supply the message.
            val imageData = ComboClient.fetchImage(url)
            FetchImageResult.Success(imageData)
        } catch (e: InternalError) {
            // When the cause is not a NetWorkError, or it has no description, the exception's own
            // message is passed on instead.
            val netError = e.cause as? NetWorkError
            LogUtils.error(tag, "downloadImage error: $e")
            FetchImageResult
                .Error(SaveImageError.NETWORK_ERROR, netError?.getDescription() ?: e.message)
        } catch (e: Exception) {
            LogUtils.error(tag, "downloadImage unknown error: $e")
            FetchImageResult
                .Error(SaveImageError.UNKNOWN_ERROR, e.message)
        }
    }

    /**
     * 将 Data URL 转换为本地文件路径
     * 先查缓存，缓存未命中时解码 base64 并保存到当天的缓存桶
     */
    private suspend fun convertDataUrlToLocalFile(
        context: Context,
        dataUrl: String,
        mediaType: MediaType,
    ): ConvertResult {
        // 验证：视频类型不支持 Data URL
        if (mediaType == MediaType.VIDEO) {
            // Only images can arrive as data URLs here, since parseDataUrl rejects non-image MIME
            // types.
            return ConvertResult.Error(
                SaveImageError.INVALID_ARGS,
                "Data URL is not supported for VIDEO type"
            )
        }

        // The hash covers the entire data URL including its payload, so identical inline images
        // share one cached file.
        val urlHash = urlToHash(dataUrl)
        findCachedFile(context, urlHash)?.let {
            return ConvertResult.Success(it)
        }

        val imageData = parseDataUrl(dataUrl)
            ?: return ConvertResult.Error(
                SaveImageError.INVALID_ARGS,
                "Failed to decode base64 data"
            )

        // A failed cache write maps to UNKNOWN_ERROR rather than INVALID_ARGS, because the input
        // itself decoded correctly.
        val savedPath = saveBitmapToBucket(
            context,
            imageData.bitmap,
            imageData.mimeType,
            urlHash
        ) ?: return ConvertResult.Error(
            SaveImageError.UNKNOWN_ERROR,
            "Failed to save bitmap to cache"
        )

        LogUtils.debug(tag, "convertDataUrlToLocalFile success: $savedPath")
        return ConvertResult.Success(savedPath)
    }

    /**
     * 将网络 URL（http/https）转换为本地文件路径
     * 先查缓存，缓存未命中时从网络获取并保存到缓存
     */
    private suspend fun convertNetworkUrlToLocalFile(
        context: Context,
        url: String,
        mediaType: MediaType,
    ): ConvertResult {
        // The lookup uses the URL hash alone, so requesting the same URL first as IMAGE and then
        // as VIDEO returns whichever file was stored first.
        val urlHash = urlToHash(url)

        // 先查缓存
        findCachedFile(context, urlHash)?.let {
            return ConvertResult.Success(it)
        }

        return try {
            // 缓存未命中，根据 mediaType 类型处理
            when (mediaType) {
                MediaType.IMAGE -> {
                    // Network and decoding errors thrown here reach the catch blocks below and
                    // become ConvertResult.Error.
                    val imageData = ComboClient.fetchImage(url)
                    // 保存到缓存
                    val savedPath = saveBitmapToBucket(
                        context,
                        imageData.bitmap,
                        imageData.mimeType,
                        urlHash
                    )
                    if (savedPath == null) {
                        return ConvertResult.Error(
                            SaveImageError.UNKNOWN_ERROR,
                            "Failed to save image to cache"
                        )
                    }
                    LogUtils.debug(tag, "convertNetworkUrlToLocalFile image success: $savedPath")
                    ConvertResult.Success(savedPath)
                }

                MediaType.VIDEO -> {
                    // Video bytes go to disk without decoding; a null path covers HTTP errors, an
                    // empty body and I/O failures alike, all reported as NETWORK_ERROR.
                    val savedPath = downloadVideoToBucket(context, url, urlHash)
                    if (savedPath == null) {
                        return ConvertResult.Error(
                            SaveImageError.NETWORK_ERROR,
                            "Failed to download video"
                        )
                    }
                    LogUtils.debug(tag, "convertNetworkUrlToLocalFile video success: $savedPath")
                    ConvertResult.Success(savedPath)
                }
            }
        } catch (e: InternalError) {
            val netError = e.cause as? NetWorkError
            LogUtils.error(tag, "convertNetworkUrlToLocalFile error: $e")
            ConvertResult.Error(SaveImageError.NETWORK_ERROR, netError?.getDescription() ?: e.message)
        } catch (e: Exception) {
            LogUtils.error(tag, "convertNetworkUrlToLocalFile unknown error: $e")
            ConvertResult.Error(SaveImageError.UNKNOWN_ERROR, e.message)
        }
    }

    /**
     * 下载视频文件到缓存桶
     * 支持常见视频格式：mp4, 3gp, mkv, webm, avi, mov
     */
    private suspend fun downloadVideoToBucket(
        context: Context,
        url: String,
        urlHash: String,
    ): String? {
        val todayDir = getTodayBucketDirectory(context)
            ?: run {
                LogUtils.error(tag, "downloadVideoToBucket: bucket directory not available")
                return null
            }

        // The extension comes from the URL text, not from the response headers.
        val extension = urlToVideoExtension(url)
        val filename = "$urlHash.$extension"
        val targetFile = File(todayDir, filename)

        return try {
            // Uses the core ApiClient service rather than ComboClient; a non-success status
            // returns null before any file is opened.
            val response = ApiClient.createService(ApiService::class.java).fetchVideo(url)
            if (!response.isSuccessful) {
                LogUtils.error(tag, "downloadVideoToBucket failed: ${response.code()}")
                return null
            }

            // use closes both streams; copyTo returns the byte count, so the elvis branch runs
            // only when the body or its stream is null.
            response.body()?.byteStream()?.use { inputStream ->
                targetFile.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            } ?: run {
                LogUtils.error(tag, "downloadVideoToBucket failed: empty body")
                return null
            }

            // The entry is recorded only after the copy finishes, so an interrupted download never
            // gets an index entry.
            val cacheEntryValue = "${todayDir.name}/$filename"
            addCacheEntry(context, urlHash, cacheEntryValue)
            targetFile.absolutePath
        } catch (e: Exception) {
            LogUtils.error(tag, "downloadVideoToBucket error: $e")
            // Removes any partial file left by a failed copy from today's bucket.
            targetFile.delete()
            null
        }
    }

    /**
     * Outcome of fetchImageData; Error carries the category plus the detail message later passed
     * to toJSErrorResponse.
     */
    internal sealed class FetchImageResult {
        data class Success(val imageData: ImageData) : FetchImageResult()
        data class Error(
            val error: SaveImageError,
            val developerMessage: String?,
        ) : FetchImageResult()
    }

    /**
     * Scans and deletes without holding indexLock, then swaps in a rebuilt index under the lock.
     */
    private fun cleanupCacheInternal(context: Context) {
        val cacheDir = getCacheDirectory(context)
        if (cacheDir == null || !cacheDir.exists()) {
            LogUtils.debug(tag, "cleanupCacheInternal: cache directory not exists")
            return
        }

        // Every directory not named with today's date string is removed, so yesterday's and all
        // older buckets go at once; plain files such as the index are skipped because only
        // directories match.
        val todayDateString = getTodayDateString()
        var deletedFiles = 0
        var freedSpace = 0L

        try {
            // 遍历缓存目录
            cacheDir.listFiles()?.forEach { fileOrDir ->
                when {
                    // 删除非当天的子目录（排除索引文件），委派给 deleteRecursively 递归删除子目录及文件
                    fileOrDir.isDirectory && fileOrDir.name != todayDateString &&
                        fileOrDir.name != CACHE_INDEX_FILE -> {
                        // 统计将要删除的文件大小
                        fileOrDir.listFiles()?.forEach { file ->
                            if (file.isFile) {
                                // Counts only files directly inside each bucket, which is where
                                // this code writes them.
                                freedSpace += file.length()
                                deletedFiles++
                            }
                        }
                        fileOrDir.deleteRecursively()
                        LogUtils.debug(tag, "cleanupCacheInternal: deleted bucket ${fileOrDir.name}")
                    }
                }
            }

            // 清除索引并重建
            synchronized(indexLock) {
                // cacheIndex is cleared, then replaced by a map built only from today's bucket:
                // entries for today's files survive and entries for deleted buckets disappear,
                // after which the file is rewritten to match.
                cacheIndex = null
            }
            val newIndex = rebuildCacheIndex(context)
            synchronized(indexLock) {
                cacheIndex = newIndex
            }
            saveCacheIndex(context, newIndex)

            LogUtils.info(
                tag,
                "cleanupCacheInternal: deleted $deletedFiles files, freed ${freedSpace / 1024}KB"
            )
        } catch (e: Exception) {
            LogUtils.error(tag, "cleanupCacheInternal error: $e")
        }
    }

    /**
     * 扫描当天的缓存桶目录，重建索引
     */
    private fun rebuildCacheIndex(context: Context): MutableMap<String, String> {
        // Reverses the naming used when writing: a file "abc123.jpg" becomes key "abc123" with
        // value "{today}/abc123.jpg"; names with no dot, or starting with one, are skipped.
        val newIndex = mutableMapOf<String, String>()
        // getTodayBucketDirectory creates the bucket when it is missing, so the exists check here
        // only catches a failed create.
        val todayDir = getTodayBucketDirectory(context)
        if (todayDir == null || !todayDir.exists()) {
            LogUtils.debug(tag, "rebuildCacheIndex: today bucket not exists")
            return newIndex
        }

        try {
            todayDir.listFiles()?.forEach { file ->
                if (file.isFile) {
                    val lastDot = file.name.lastIndexOf('.')
                    if (lastDot > 0) {
                        val hash = file.name.substring(0, lastDot)
                        newIndex[hash] = "${todayDir.name}/${file.name}"
                    }
                }
            }
            LogUtils.debug(tag, "rebuildCacheIndex: rebuilt ${newIndex.size} entries")
        } catch (e: Exception) {
            LogUtils.error(tag, "rebuildCacheIndex error: $e")
        }

        return newIndex
    }

    // endregion

    // region - 图片获取与保存

    enum class SaveImageError(
        val errorCode: String,
        val userMessage: String,
    ) {
        /**
         * errorCode is the machine-readable string sent to JS; userMessage is the localized text
         * meant for the user.
         */
        INVALID_ARGS("INVALID_ARGS", "无效的参数:image_url"),
        PERMISSION_DENIED(
            "PERMISSION_DENIED", "未获得相册访问权限，请在系统设置中开启后重试"
        ),
        NETWORK_ERROR(
            "NETWORK_ERROR", "网络异常，请检查网络后重试"
        ),
        UNKNOWN_ERROR("UNKNOWN_ERROR", "未知错误");

        /**
         * developerMessage defaults to null, so a call without an argument sends only the code and
         * the user message.
         */
        fun toJSErrorResponse(developerMessage: String? = null): JSErrorResponse {
            return JSErrorResponse(errorCode, userMessage, developerMessage)
        }
    }

    // endregion
}
