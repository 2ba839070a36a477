/*
 * Share options with title, contents and image URI list, all defaulting empty.
 */
package com.privetec.sdk.api.model.options

data class ComboSDKTapTapShareOptions(
    var title: String? = "",
    var contents: String? = "",
    var imageUriList: ArrayList<String>? = arrayListOf()
) : ComboSDKShareOptions()
