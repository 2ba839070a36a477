/*
 * Video share request where only videoUrl is non-nullable; the target stays SYSTEM unless set, and
 * the scene defaults to null.
 */
package com.privetec.sdk.api.model.options

data class ComboSDKVideoShareOptions (
  var title: String? = "",
  var text: String? = "",
  var videoUrl: String = "",
  var videoCoverUrl: String? = "",
  var hashtag: String? = "",
  var scene: ComboSDKShareScene? = null
) : ComboSDKShareOptions()
