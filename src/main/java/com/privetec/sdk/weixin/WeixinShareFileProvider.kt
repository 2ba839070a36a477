/*
 * @Keep stops code shrinkers from removing or renaming this otherwise empty FileProvider subclass.
 */
package com.privetec.sdk.weixin

import androidx.annotation.Keep
import androidx.core.content.FileProvider

@Keep
class WeixinShareFileProvider : FileProvider()
