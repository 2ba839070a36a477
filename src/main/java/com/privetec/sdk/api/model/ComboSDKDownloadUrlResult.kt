package com.privetec.sdk.api.model

/**
 * 声明最新 SDK 的下载地址。
 *
 * @property downloadUrl SDK 下载地址
 */
data class ComboSDKDownloadUrlResult(val downloadUrl: String)
