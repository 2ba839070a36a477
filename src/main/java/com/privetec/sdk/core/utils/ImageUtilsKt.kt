/*
 * Conversion shortcuts between String, File, Uri and Bitmap; the Bitmap ones and the screenshot
 * delegate to ImageUtils, and the suspend ones must be called from a coroutine.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import java.io.File

import kotlinx.coroutines.flow.first

internal fun String.toUri(): Uri {
    return Uri.parse(this)
}

internal fun File.toUri(): Uri {
    return Uri.fromFile(this)
}

internal fun Uri.toFile(): File {
    require(scheme == "file") { "Uri lacks 'file' scheme: $this" }
    val path = this.path ?: throw IllegalArgumentException("Uri path is null: $this")
    return File(path)
}

internal fun Bitmap.toUri(context: Context, title: String = System.currentTimeMillis().toString()): Uri? {
    return ImageUtils.toUri(context, this, title)
}

internal suspend fun String.toBitmap(): Bitmap? {
    return ImageUtils.toBitmap(this)
}

internal fun String.toBitmapByLocal(): Bitmap?{
    return ImageUtils.toBitmapByLocal(this)
}

internal fun File.toBitmap(): Bitmap?{
    return ImageUtils.toBitmap(this)
}



internal suspend fun Activity.screenshot(): Bitmap? {
    // first() suspends until the flow emits and returns only that first value.
    return ImageUtils.screenshot(this).first()
}
