package com.privetec.sdk.api.model.options

/**
 * 分享选项
 */
open class ComboSDKShareOptions(
  /**
   * 分享目标，默认为系统分享
   */
  var target: ComboSDKShareTarget = ComboSDKShareTarget.SYSTEM,
)
