@file:JvmName("DeviceUtilsKt")

package com.privetec.sdk.core.utils

import android.content.Context

/**
 * 获取用户当前所在国家/地区代码，优先使用 SIM 卡信息，其次使用系统配置。
 * @param withISO3 是否要使用 ISO 3166-1 3 letter country code。false 为 2 letter。
 * @return upper ISO 3166-1 country code
 * [TelephonyManager.getSimCountryIso] 标准
 */
fun Context.getCountryCode(withISO3: Boolean = false): String {
    // This uses the SIM country first, so the result may be 2 letters even when withISO3 is true.
    return DeviceUtils.getCountryCode(context = this, withISO3 = withISO3)
}
