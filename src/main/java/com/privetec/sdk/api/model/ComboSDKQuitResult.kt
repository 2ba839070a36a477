package com.privetec.sdk.api.model

/**
 * 退出游戏结果
 *
 * 退出游戏成功不返回任何值。此结果回调用于提示退出游戏失败的错误。
 */
class ComboSDKQuitResult
