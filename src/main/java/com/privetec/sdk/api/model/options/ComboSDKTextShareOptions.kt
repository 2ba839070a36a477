/*
 * Text share request: the target stays SYSTEM unless set, and the scene defaults to null.
 */
package com.privetec.sdk.api.model.options

data class ComboSDKTextShareOptions (
  var title: String? = "",
  var text: String = "",
  var scene: ComboSDKShareScene? = null
) : ComboSDKShareOptions()
