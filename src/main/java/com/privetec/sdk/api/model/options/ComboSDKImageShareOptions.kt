/*
 * Mutable image-share fields extending ComboSDKShareOptions; only imageUrl is non-nullable, and
 * scene defaults to null.
 */
package com.privetec.sdk.api.model.options

data class ComboSDKImageShareOptions(
    var title: String? = "",
    var text: String? = "",
    var imageUrl: String = "",
    var hashtag: String? = "",
    var scene: ComboSDKShareScene? = null
) : ComboSDKShareOptions()
