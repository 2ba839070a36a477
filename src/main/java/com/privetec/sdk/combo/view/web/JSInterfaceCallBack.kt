/*
 * Host hooks a JSInterface calls to close, pass captcha results, and reply to JS.
 */
package com.privetec.sdk.combo.view.web

interface JSInterfaceCallBack {

    fun close()

    fun captchaResult(captchaId: String, captchaResult: String) {
    }

    fun callBack(responseJson: String)
}
