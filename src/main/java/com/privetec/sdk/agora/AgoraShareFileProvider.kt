package com.privetec.sdk.agora

import androidx.annotation.Keep
import androidx.core.content.FileProvider

/**
 * 供小红书分享使用的 FileProvider
 */
@Keep
class AgoraShareFileProvider : FileProvider()
