/*
 * Wraps a device identifier as a Credential; Gson reads and writes it under the device_id key.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 游客登录凭证
 *
 * @property deviceId 设备唯一标识
 */
@Keep
data class DeviceCredential(
    @SerializedName("device_id") val deviceId: String
) : Credential() {
    companion object {
        const val IDP = "device"
    }
}
