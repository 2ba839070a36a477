/*
 * Lets any string show itself as a toast through ToastUtils.
 */
package com.privetec.sdk.core.utils

/**
 * 显示短时长的Toast
 */
internal fun String.showShortToast() {
    ToastUtils.show(this)
}
