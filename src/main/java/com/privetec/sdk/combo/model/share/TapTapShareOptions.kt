package com.privetec.sdk.combo.model.share

import java.util.ArrayList

/**
 * TapTap分享的选项
 */
data class TapTapShareOptions(
    val title: String = "", // 分享标题
    val contents: String = "", // 分享正文
    val imageUriList: ArrayList<String>? = arrayListOf() // 分享图片路径
) : ShareOptions()
