/*
 * Mutable link-share fields extending ComboSDKShareOptions; text and linkUrl are non-nullable, and
 * scene defaults to null.
 */
package com.privetec.sdk.api.model.options

data class ComboSDKLinkShareOptions(
    var title: String? = "",
    var text: String = "",
    var linkUrl: String = "",
    var linkCoverUrl: String? = "",
    var scene: ComboSDKShareScene? = null
) : ComboSDKShareOptions()
