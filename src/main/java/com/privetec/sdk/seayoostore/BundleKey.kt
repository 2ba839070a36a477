/*
 * Groups shared string key constants, so every user spells each key the same way.
 */
package com.privetec.sdk.seayoostore

internal object BundleKey {
    const val HEIGHT = "height"
    const val CODE_URL = "code_url"
    const val TIME_EXPIRE = "time_expire"
    const val H5_URL:String = "h5Url"
    const val REFERER:String = "referer"
}
