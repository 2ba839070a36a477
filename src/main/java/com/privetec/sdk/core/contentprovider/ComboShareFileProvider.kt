/*
 * A FileProvider subclass that adds no behaviour of its own; @Keep keeps it through code
 * shrinking.
 */
package com.privetec.sdk.core.contentprovider

import androidx.annotation.Keep
import androidx.core.content.FileProvider

@Keep
class ComboShareFileProvider : FileProvider()
