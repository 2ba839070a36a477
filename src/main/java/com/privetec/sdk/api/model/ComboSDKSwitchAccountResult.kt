package com.privetec.sdk.api.model

/**
 * 切换窗口的结果。
 *
 * 打开切换账号窗口成功不返回任何值，此结果主要用于提示打开失败的错误。
 */
class ComboSDKSwitchAccountResult
