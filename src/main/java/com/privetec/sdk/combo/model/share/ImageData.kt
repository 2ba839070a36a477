package com.privetec.sdk.combo.model.share

import android.graphics.Bitmap

/**
 * 图片分享数据，包含图片的 [Bitmap] 和 MIME 类型。
 *
 * @property bitmap 图片的内容
 * @property mimeType 图片的 MIME 类型
 */
data class ImageData(val bitmap: Bitmap, val mimeType: String)
