/*
 * Describes a failed share operation as a ThirdPartyError, holding an ErrorType, the module name,
 * an optional third-party code and message, and an underlying cause. getDescription maps the type
 * to a localized string resource through getStringById and adds the third-party code only for the
 * unknown case. toString lists every field for logging.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

/**
 * type defaults to UNKNOWN_ERROR, so an error built with only moduleName gets the generic
 * description.
 */
class ShareError(
    val type: ErrorType = ErrorType.UNKNOWN_ERROR,
    override val moduleName: String,
    override val thirdPartyCode: String = "",
    message: String = "",
    override val cause: Throwable? = null
) : ThirdPartyError() {

    /**
     * The message parameter is not a property on its own; its value is reachable only through this
     * override.
     */
    override val thirdPartyMessage: String = message

    /**
     * Blank lines split the constants into share-specific failures, generic argument and
     * permission failures, and the fallback.
     */
    enum class ErrorType {
        APP_NOT_INSTALL,            // 没安装相关分享APP
        APP_VERSION_NOT_SUPPORT,    // APP版本不支持
        TYPE_NOT_SUPPORT,           // 分享内容类型不支持
        SCENE_NOT_SUPPORT,          // 分享场景不支持
        CONTENT_ERROR,              // 分享内容非法
        IMAGE_URL_ERROR,            // 分享图片非法
        VIDEO_URL_ERROR,            // 分享视频非法
        TARGET_NOT_SUPPORT,         // 不支持的分享目标
        SHARE_NO_PERMISSION,        // 分享权限无权限

        INVALID_ARGS,               // 参数非法
        PERMISSION_DENIED,          // 权限未授予

        UNKNOWN_ERROR               // 未知错误
    }

    /**
     * 错误描述。
     */
    override fun getDescription(): String =
        when (type) {
            // Every type except UNKNOWN_ERROR has its own branch, so the else branch is reached
            // only by UNKNOWN_ERROR. With thirdPartyCode "1001" it yields the unknown-error text
            // followed by "（1001）" in full-width parentheses, and with an empty code it yields the
            // text alone.
            ErrorType.APP_NOT_INSTALL    -> getStringById(R.string.combo_share_app_not_installed_error)
            ErrorType.APP_VERSION_NOT_SUPPORT    -> getStringById(R.string.combo_share_app_version_error)
            ErrorType.TYPE_NOT_SUPPORT              -> getStringById(R.string.combo_share_type_error)
            ErrorType.SCENE_NOT_SUPPORT            -> getStringById(R.string.combo_share_scene_error)
            ErrorType.CONTENT_ERROR               -> getStringById(R.string.combo_share_content_error)
            ErrorType.IMAGE_URL_ERROR               -> getStringById(R.string.combo_share_image_path_error)
            ErrorType.VIDEO_URL_ERROR               -> getStringById(R.string.combo_share_video_path_error)
            ErrorType.SHARE_NO_PERMISSION            -> getStringById(R.string.combo_share_permission_error)
            ErrorType.TARGET_NOT_SUPPORT               -> getStringById(R.string.combo_share_target_error)
            ErrorType.INVALID_ARGS        -> getStringById(R.string.combo_invalid_args_error)
            ErrorType.PERMISSION_DENIED  -> getStringById(R.string.combo_permission_denied_error)
            else                          -> getStringById(R.string.combo_unknown_error) + (if (thirdPartyCode.isEmpty()) "" else "（${thirdPartyCode}）")
        }

    override fun toString(): String {
        return "ShareError\n" +
                "type = $type\n" +
                "moduleName = '$moduleName'\n" +
                "thirdPartyCode = '$thirdPartyCode'\n" +
                "thirdPartyMessage = '$thirdPartyMessage'\n" +
                "cause = $cause"
    }

}
