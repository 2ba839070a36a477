package com.privetec.sdk.combo.interfaces

import android.app.Activity
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareOptions
import com.privetec.sdk.combo.model.share.ShareTarget
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions

public interface IShare : IFeature {
    public fun shareImage(activity: Activity, options: ImageShareOptions)
    public fun shareText(activity: Activity, options: TextShareOptions)
    public fun shareVideo(activity: Activity, options: VideoShareOptions)
    public fun shareLink(activity: Activity, options: LinkShareOptions)

    public val shareTarget: ShareTarget

    /**
     * True only when the options' target equals this implementation's shareTarget, so an
     * implementation can tell whether options are addressed to it.
     */
    public fun isCurrentTarget(options: ShareOptions): Boolean {
        return options.target == shareTarget
    }
}
