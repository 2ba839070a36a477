/*
 * Holds the single shared Douyin API client and the helpers around it. These cover lazy setup, a
 * log wrapper, the install and version check run before video or image shares, and the conversion
 * of ShareError into a Bus failure.
 */
package com.privetec.sdk.douyin.open

import android.app.Activity
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.shareFail
import com.privetec.sdk.core.bus.Bus
import v2.DouYinApiFactory
import v2.DouYinConfig
import w2.DouYinOpenApi

private val tag = "DouyinOpen#"
private var hasInit = false

var douYinOpenApi : DouYinOpenApi? = null

fun printLog(log : String){
    LogUtils.debug({tag}, { log })
}

private fun getDouyinOpenAppId(): String {
    return GlobalParameters.getStringValue("douyin_open_app_id")
}

fun initDouyin(activity: Activity) {
    // Registration with the app id from GlobalParameters happens once per process. The client is
    // created once, from whichever activity calls this first, and is reused after that.
    if (!hasInit) {
        val config = DouYinConfig(getDouyinOpenAppId())
        DouYinApiFactory.register(config)
        hasInit = true
    }
    if (douYinOpenApi == null) {
        douYinOpenApi = DouYinApiFactory.create(activity)
    }
}

fun initAndCheckIsAppSupport(activity: Activity, checkSuccess:(douYinOpenApi: DouYinOpenApi) -> Unit){
    initDouyin(activity)
    // A false result has already reported its failure, except when the client is null, which
    // returns false without reporting anything.
    if (!checkIsAppSupportShare())
        return
    douYinOpenApi?.let {
        checkSuccess(it)
    }
}

private fun checkIsAppSupportShare() : Boolean{
    return douYinOpenApi?.let {
        if (it.isAppInstalled && it.isAppSupportShare) {
            return@let true
        } else if(!it.isAppInstalled) {
            shareFail(
                ShareError(
                    ShareError.ErrorType.APP_NOT_INSTALL,
                    "douyin_open", message = "应用未安装"
                )
            )
        } else if(!it.isAppSupportShare){
            shareFail(
                ShareError(
                    ShareError.ErrorType.APP_VERSION_NOT_SUPPORT,
                    "douyin_open", message = "抖音版本不支持"
                )
            )
        }
        false
    } ?: false
}

fun shareFail(error: ShareError) {
    Bus.shareFail(error.convertInternalError())
}
