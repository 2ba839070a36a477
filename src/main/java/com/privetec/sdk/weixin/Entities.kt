/*
 * Holds the WeChat glue shared by this package: logging under one tag, a lazily created and cached
 * IWXAPI, an installation check before sharing, and helpers that convert login and share errors
 * and post them to the Bus. The first getWXApi call fixes the API instance for the rest of the
 * process.
 */
package com.privetec.sdk.weixin

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.privetec.sdk.combo.model.error.cause.operation.LoginError
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.loginFail
import com.privetec.sdk.combo.utils.shareFail
import com.privetec.sdk.core.bus.Bus
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Tag and message are passed as lambdas, so LogUtils.debug decides whether they are evaluated at
 * all.
 */
internal fun printLog(log: String) {
    LogUtils.debug({ tag }, { log })
}

private val tag = "Weixin#"

/**
 * Process-wide cache, filled by the first getWXApi call and returned by every later one.
 */
private var openApi: IWXAPI? = null

/**
 * Nullable value read from GlobalParameters under weixin_app_id.
 */
private fun getWxAppID(): String? {
    return GlobalParameters.getStringValue("weixin_app_id")
}

internal fun getWXApi(activity: Activity): IWXAPI? {
    if (openApi != null) {
        return openApi
    }

    // The application context keeps the cached API from holding the first activity, and the third
    // argument asks the SDK to check the app signature.
    openApi = WXAPIFactory.createWXAPI(activity.applicationContext, getWxAppID(), true)

    // Re-register the app whenever WeChat asks for a refresh
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            openApi?.registerApp(getWxAppID())
        }
    }
    // Registered once, together with the cached api, on the application context of the first
    // activity passed in.
    activity.applicationContext.registerReceiver(
        receiver,
        IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
    )
    return openApi
}

/**
 * Runs checkSuccess with this API only when WeChat is installed. Otherwise no share request is
 * made, and an APP_NOT_INSTALL ShareError is reported instead.
 */
internal fun IWXAPI.checkWxAppInstallAndShare(checkSuccess: (IWXAPI) -> Unit) {
    if (isWXAppInstalled) {
        checkSuccess(this)
    } else {
        shareFail(
            ShareError(
                ShareError.ErrorType.APP_NOT_INSTALL,
                "weixin",
                message = "微信未安装"
            )
        )
    }
}

/**
 * Login and share failures are converted with convertInternalError before being posted on the Bus.
 */
internal fun loginFail(error: LoginError) {
    Bus.loginFail(error.convertInternalError())
}

internal fun shareFail(error: ShareError) {
    Bus.shareFail(error.convertInternalError())
}
