/*
 * Share options holding text, image URL and link URL, all defaulting empty.
 */
package com.privetec.sdk.api.model.options

data class ComboSDKSystemShareOptions(
    var text: String? = "",
    var imageUrl: String? = "",
    var linkUrl: String? = ""
) : ComboSDKShareOptions()
