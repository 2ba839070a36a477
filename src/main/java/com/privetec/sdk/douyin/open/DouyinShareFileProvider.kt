/*
 * An empty FileProvider subclass, marked @Keep so shrinkers retain it by name.
 */
package com.privetec.sdk.douyin.open

import androidx.annotation.Keep
import androidx.core.content.FileProvider

@Keep
internal class DouyinShareFileProvider : FileProvider()
