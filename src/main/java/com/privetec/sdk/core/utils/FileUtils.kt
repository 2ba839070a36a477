/*
 * Provides blocking file helpers built on okio and java.io: writing strings, bytes or streams to
 * files, reading files, streams and Android assets as UTF-8 text or as Properties, copying,
 * recursive deletion and directory creation. Most methods check their inputs first and log and
 * return early, or return an empty result, instead of throwing. I/O exceptions inside the read and
 * write bodies are printed and swallowed, so callers cannot tell a failed write from a skipped
 * one. Writers first pass through validCanWrite, which creates a missing target file as a side
 * effect. Stream copies go through okioWriteAll, which closes both ends.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.text.TextUtils
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Properties
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source

object FileUtils {

    private const val TAG = "FileUtils# "

    /**
     * 写文件
     *
     * @param content  字符串
     * @param destFile 目标文件
     * @param append   是否追加
     */
    fun writeFile(content: String, destFile: File, append: Boolean = false) {
        // An empty string returns before validCanWrite runs, so it never creates or truncates the
        // target file.
        if (TextUtils.isEmpty(content)) {
            LogUtils.debug({ TAG }, { "String is empty" })
            return
        }
        // This check creates the file when it is absent. The parent directory must already exist,
        // because createNewFile does not create parents.
        if (!validCanWrite(destFile)) {
            LogUtils.debug({ TAG }, { "File is no valid or can not write" })
            return
        }

        try {
            // With append false, opening the sink truncates any existing contents before the
            // write.
            val sink = destFile.sink(append).buffer()
            try {
                sink.writeUtf8(content)
            } finally {
                // Closing in finally flushes the buffered bytes and releases the file even when
                // writeUtf8 throws.
                close(sink)
            }
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    /**
     * 写文件
     *
     * @param content  字符串
     * @param destPath 目标文件路径
     * @param append   是否追加
     */
    fun writeFile(content: String, destPath: String, append: Boolean = false) {
        // Only the path is checked here; the empty-content check happens in the File overload.
        if (TextUtils.isEmpty(destPath)) {
            LogUtils.debug({ TAG }, { "String is empty" })
            return
        }
        writeFile(content, File(destPath), append)
    }

    /**
     * 写文件
     *
     * @param bytes    字节数组
     * @param destFile 目标文件
     * @param append   是否追加
     */
    fun writeFile(bytes: ByteArray, destFile: File, append: Boolean = false) {
        // Unlike the String overload, an empty array is not rejected. With append false it
        // truncates an existing file to zero bytes.
        if (!validCanWrite(destFile)) {
            LogUtils.debug({ TAG }, { "File is no valid or can not write" })
            return
        }
        try {
            val sink = destFile.sink(append).buffer()
            try {
                sink.write(bytes)
            } finally {
                close(sink)
            }
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    /**
     * 写文件
     *
     * @param inputStream 输入流
     * @param destFile    目标文件
     * @param append      是否追加
     */
    fun writeFile(inputStream: InputStream, destFile: File, append: Boolean = false) {
        if (!validCanWrite(destFile)) {
            LogUtils.debug({ TAG }, { "File is no valid or can not write" })
            return
        }
        // Opening the source and sink happens outside any try, so an exception from opening the
        // file reaches the caller. okioWriteAll also closes the caller's input stream.
        okioWriteAll(inputStream.source().buffer(), destFile.sink(append).buffer())
    }

    /**
     * 读assets目录下的文件内容
     *
     * @param context       context
     * @param assetFileName Asset 文件名
     * @return 字符串内容
     */
    fun readFileFromAssets(context: Context, assetFileName: String): String {
        // The value stays empty when opening or reading throws, so a failure and an empty asset
        // both return "".
        var content = ""
        if (!context.checkNotNull(true)) {
            LogUtils.debug({ TAG }, { "context can't be null." })
            return ""
        }
        if (TextUtils.isEmpty(assetFileName)) {
            LogUtils.debug({ TAG }, { "String is empty" })
            return ""
        }

        try {
            // readUtf8 loads the whole asset into memory as one string.
            val source = context.assets.open(assetFileName).source().buffer()
            try {
                content = source.readUtf8()
            } finally {
                close(source)
            }
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return content
    }

    /**
     * 读取 assets 中的文本文件，失败时返回空字符串
     */
    suspend fun getJsonDataFromAsset(context: Context, fileName: String): String {
        // Nothing here suspends, so the blocking asset read runs on the caller's thread or
        // dispatcher.
        var result = ""
        try {
            // use closes the reader, and with it the asset stream, even when readText throws.
            context.assets.open(fileName).bufferedReader().use { reader ->
                result = reader.readText()
            }
        } catch (e: Exception) {
            // Unlike the other methods, the error goes straight to Throwable.printStackTrace
            // rather than through the LogUtils helper.
            e.printStackTrace()
            return ""
        }

        return result
    }

    /**
     * 读取文件内容，okio实现
     *
     * @param file 源文件
     * @return 文件内容字符串
     */
    fun readFile(file: File): String {
        var content = ""
        // isFileValid rejects zero-length files, so an existing empty file returns "" without
        // being opened.
        if (!isFileValid(file)) {
            LogUtils.debug({ TAG }, { "File is no valid" })
            return ""
        }

        try {
            val source = file.source().buffer()
            try {
                content = source.readUtf8()
            } finally {
                close(source)
            }
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return content
    }

    /**
     * 读取inputStream内容
     *
     * @param inputStream 输入流
     * @return 流内容
     */
    fun readFile(inputStream: InputStream): String {
        var content = ""
        try {
            // Closing the okio source also closes the wrapped stream, so the caller's stream
            // cannot be reused afterwards.
            val source = inputStream.source().buffer()
            try {
                content = source.readUtf8()
            } finally {
                close(source)
            }
        } catch (e: IOException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return content
    }

    /**
     * 复制文件
     * @param srcFile
     * @param destFile
     */
    fun copyFile(srcFile: File, destFile: File) {
        // A missing, unreadable or zero-byte source returns before the destination is created or
        // touched.
        if (!isFileValid(srcFile)) {
            LogUtils.debug({ TAG }, { "File is no valid" })
            return
        }

        if (!validCanWrite(destFile)) {
            LogUtils.debug({ TAG }, { "File is no valid or can not write" })
            return
        }
        val bufferedSource = srcFile.source().buffer()
        // sink() without an append flag truncates the destination, so the copy replaces its
        // contents.
        val bufferedWriter = destFile.sink().buffer()
        okioWriteAll(bufferedSource, bufferedWriter)
    }

    /**
     * 复制文件
     *
     * @param inputStream 输入流
     * @param destFile    目标文件
     * @param append      是否是追加
     */
    fun copyFile(inputStream: InputStream, destFile: File, append: Boolean = false) {
        if (!validCanWrite(destFile)) {
            LogUtils.debug({ TAG }, { "File is no valid or can not write" })
            return
        }

        val source = inputStream.source().buffer()
        // With append true, the copied bytes are added after the existing contents of destFile.
        val sink = destFile.sink(append).buffer()
        okioWriteAll(source, sink)
    }

    /**
     * 复制 assets 文件
     *
     * @param context       application context
     * @param assetFileName asset 文件名
     * @param destFile      目标文件
     */
    @Throws(IOException::class)
    fun copyAssetsFile(context: Context, assetFileName: String, destFile: File) {
        // Errors from assets.open below are not caught here and reach the caller, as the Throws
        // annotation declares.
        if (TextUtils.isEmpty(assetFileName)) {
            LogUtils.debug({ TAG }, { "String is empty" })
            return
        }
        // This check creates destFile. copyFile repeats the check, which then passes on the
        // existing file.
        if (!validCanWrite(destFile)) {
            LogUtils.debug({ TAG }, { "File is no valid or can not write" })
            return
        }

        // The default append value of false overwrites any existing destination contents.
        copyFile(context.assets.open(assetFileName), destFile)
    }

    /**
     * 删除文件或文件夹
     *
     * @param path 文件或文件夹路径
     */
    fun deleteFileOrDir(path: String) {
        if (TextUtils.isEmpty(path)) {
            LogUtils.debug({ TAG }, { "String is empty" })
            return
        }
        deleteFileOrDir(File(path))
    }

    /**
     * 删除文件或文件夹
     *
     * @param file 文件或文件夹
     */
    fun deleteFileOrDir(file: File) {
        // Deletion is depth-first because File.delete fails on a non-empty directory. Return
        // values are ignored, so one undeletable child leaves its parents in place.
        if (file.exists()) {
            if (file.isDirectory) {
                // listFiles returns null on an I/O error, and the recursion then skips this
                // directory's children.
                val files = file.listFiles()
                if (files != null) {
                    for (`object` in files) {
                        deleteFileOrDir(`object`)
                    }
                }
            }
            file.delete()
        }
    }

    /**
     * 判断路径是否存在
     *
     * @param path 文件或文件夹路径
     * @return true|false
     */
    fun isExists(path: String): Boolean {
        // An empty path short-circuits to false without building a File.
        return !TextUtils.isEmpty(path) && File(path).exists()
    }

    /**
     * 判断文件是否有效
     *
     * @param path 文件路径
     * @return true|false
     */
    fun isFileValid(path: String): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val file = File(path)
        return isFileValid(file)
    }

    /**
     * 判断文件是否有效
     *
     * @param file 文件
     * @return true｜false
     */
    fun isFileValid(file: File): Boolean {
        // Example: an existing readable file of 0 bytes returns false, because the length must be
        // above zero.
        return file.exists() && file.isFile && file.length() > 0 && file.canRead()
    }

    /**
     * 创建文件夹
     *
     * @param path 文件夹路径
     * @return 是否创建成功
     */
    fun mkdirs(path: String): Boolean {
        if (TextUtils.isEmpty(path)) {
            LogUtils.debug({ TAG }, { "String is empty" })
            return false
        }
        return mkdirs(File(path))
    }

    /**
     * 创建文件夹
     *
     * @param path   文件夹
     * @param delete 同名文件是否删除
     * @return 是否创建成功
     */
    fun mkdirs(path: File, delete: Boolean = false): Boolean {
        // Cases: an existing directory gives true; a missing path gives the result of mkdirs; a
        // regular file gives false unless delete is set.
        if (path.isDirectory) {
            return true
        } else if (!path.exists()) {
            return path.mkdirs()
        }

        // Only a non-directory can reach this point, so delete removes a file before the directory
        // is created in its place.
        if (delete) {
            if (path.delete()) {
                return path.mkdirs()
            }
        }
        return false
    }

    /**
     * 判断文件路径是否可写
     *
     * @param file 文件
     * @return true｜false
     */
    private fun validCanWrite(file: File): Boolean {
        // When createNewFile returns false, the method returns false at once. When it throws, the
        // path still does not exist, so the isFile check below returns false.
        if (!file.exists()) {
            try {
                return file.createNewFile()
            } catch (e: IOException) {
                printStackTrace { e }
            } catch (e: Exception) {
                printStackTrace { e }
            }
        }

        if (!file.isFile) {
            return false
        }

        return file.canWrite()
    }

    /**
     * 关闭资源
     *
     * @param closeable 可关闭资源
     */
    fun close(closeable: Closeable?) {
        // For a Closeable, a second close has no effect once the first has succeeded. The repeat
        // in finally swallows any exception silently.
        try {
            closeable?.close()
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Throwable) {
            printStackTrace { e }
        } finally {
            try {
                closeable?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 关闭 source
     *
     * @param source 可关闭资源
     */
    fun close(source: BufferedSource?) {
        // A BufferedSource argument selects this overload over the Closeable one, because it is
        // more specific; the close sequence is the same.
        try {
            source?.close()
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Throwable) {
            printStackTrace { e }
        } finally {
            try {
                source?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 关闭 sink
     *
     * @param sink 可关闭资源
     */
    fun close(sink: BufferedSink?) {
        // Closing a BufferedSink flushes its buffered bytes first, so a flush failure is printed
        // here and then retried silently.
        try {
            sink?.close()
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Throwable) {
            printStackTrace { e }
        } finally {
            try {
                sink?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 将数据 写入 sink
     */
    private fun okioWriteAll(source: BufferedSource, sink: BufferedSink) {
        // The nested use blocks close both ends even if writeAll throws. The explicit close calls
        // inside make those later closes no-ops.
        source.use {
            sink.use {
                try {
                    // writeAll reads from the source until it is exhausted and pushes every byte
                    // into the sink.
                    sink.writeAll(source)
                    close(source)
                    close(sink)
                } catch (e: IOException) {
                    printStackTrace { e }
                } catch (e: Exception) {
                    printStackTrace { e }
                }
            }
        }
    }

    /**
     * 读取asset资产中的配置文件，最终返回的是 Properties 结构
     */
    fun readPropertiesFromAssets(context: Context, assetFileName: String): Properties {
        if (!context.checkNotNull(true)) {
            LogUtils.debug({ TAG }, { "context can't be null." })
            return Properties()
        }
        if (TextUtils.isEmpty(assetFileName)) {
            LogUtils.debug({ TAG }, { "Asset file name can't be null " })
            return Properties()
        }
        // If loading fails midway, the entries read before the error stay in the returned
        // Properties.
        val properties = Properties()
        try {
            // Properties.load on an InputStream reads the text as ISO 8859-1 and supports unicode
            // escapes.
            context.assets.open(assetFileName).use { properties.load(it) }
        } catch (ex: IOException) {
            printStackTrace { ex }
        } catch (ex: Exception) {
            printStackTrace { ex }
        }
        return properties
    }
}
