/*
 * Maps network firm ids to ad platform values and reads the TopOn app id and app key from the
 * global parameters.
 */
package com.privetec.sdk.topon

import com.privetec.sdk.combo.model.ad.AdNetworkPlatform
import com.privetec.sdk.combo.parmeters.GlobalParameters

/**
 * 渠道 id 与广告平台间关系
 */
fun getPlatformByNetworkFirmId(networkFirmId: Int): AdNetworkPlatform {
    // Only 8, 15, 22 and 28 have their own platforms; any other id, including an unknown one, is
    // reported as GROMORE.
    return when(networkFirmId) {
        8 -> AdNetworkPlatform.TENCENT
        15 -> AdNetworkPlatform.CSJ
        22 -> AdNetworkPlatform.BAIDU
        28 -> AdNetworkPlatform.KUAISHOU
        else -> AdNetworkPlatform.GROMORE
    }
}

fun getTopOnAppId() : String {
    return GlobalParameters.getStringValue("topon_android_app_id","")
}

fun getTopOnAppKey(): String{
    return GlobalParameters.getStringValue("topon_android_app_key","")
}
