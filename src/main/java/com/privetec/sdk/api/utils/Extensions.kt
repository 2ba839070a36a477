/*
 * Translates between the public ComboSDK types and the internal combo-layer types. Going in, the
 * convert overloads turn public option objects (setup, share, feature, update, role) into internal
 * models and fill in defaults for missing values. Coming back, each convertListener wraps a public
 * listener in an anonymous internal listener. That wrapper packs success data into
 * ComboSDKResult.success and passes any InternalError through convertError into
 * ComboSDKResult.fail. The share-target and share-scene helpers map enum values one to one, and
 * nothing here keeps state beyond the public listener each wrapper captures.
 */
package com.privetec.sdk.api.utils

import com.privetec.sdk.api.ComboSDKDownloadUrlListener
import com.privetec.sdk.api.ComboSDKKickOutListener
import com.privetec.sdk.api.ComboSDKLoginListener
import com.privetec.sdk.api.ComboSDKLogoutListener
import com.privetec.sdk.api.ComboSDKOpenShortLinkListener
import com.privetec.sdk.api.ComboSDKPreloadAdListener
import com.privetec.sdk.api.ComboSDKPurchaseListener
import com.privetec.sdk.api.ComboSDKQuitListener
import com.privetec.sdk.api.ComboSDKSetupListener
import com.privetec.sdk.api.ComboSDKShareListener
import com.privetec.sdk.api.ComboSDKShowAdListener
import com.privetec.sdk.api.ComboSDKUpdateGameListener
import com.privetec.sdk.api.model.CheckAnnouncementsResult
import com.privetec.sdk.api.model.ComboSDKDownloadUrlResult
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.ComboSDKKickOutResult
import com.privetec.sdk.api.model.ComboSDKLoginInfo
import com.privetec.sdk.api.model.ComboSDKLoginResult
import com.privetec.sdk.api.model.ComboSDKLogoutResult
import com.privetec.sdk.api.model.ComboSDKOpenShortLinkResult
import com.privetec.sdk.api.model.ComboSDKPreloadAdResult
import com.privetec.sdk.api.model.ComboSDKPurchaseResult
import com.privetec.sdk.api.model.ComboSDKQuitResult
import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKSetupResult
import com.privetec.sdk.api.model.ComboSDKShareResult
import com.privetec.sdk.api.model.ComboSDKShowAdResult
import com.privetec.sdk.api.model.ComboSDKShowAdStatus
import com.privetec.sdk.api.model.ComboSDKUpdateGameResult
import com.privetec.sdk.api.model.OpenAnnouncementsResult
import com.privetec.sdk.api.model.options.ComboSDKEndpoint
import com.privetec.sdk.api.model.options.ComboSDKFeature
import com.privetec.sdk.api.model.options.ComboSDKImageShareOptions
import com.privetec.sdk.api.model.options.ComboSDKLinkShareOptions
import com.privetec.sdk.api.model.options.ComboSDKRoleInfo
import com.privetec.sdk.api.model.options.ComboSDKSetupOptions
import com.privetec.sdk.api.model.options.ComboSDKShareOptions
import com.privetec.sdk.api.model.options.ComboSDKShareScene
import com.privetec.sdk.api.model.options.ComboSDKShareTarget
import com.privetec.sdk.api.model.options.ComboSDKTextShareOptions
import com.privetec.sdk.api.model.options.ComboSDKUpdateGameOptions
import com.privetec.sdk.api.model.options.ComboSDKVideoShareOptions
import com.privetec.sdk.combo.CheckAnnouncementsListener
import com.privetec.sdk.combo.DownloadUrlListener
import com.privetec.sdk.combo.KickOutListener
import com.privetec.sdk.combo.LoginListener
import com.privetec.sdk.combo.LogoutListener
import com.privetec.sdk.combo.OpenAnnouncementsListener
import com.privetec.sdk.combo.OpenShortLinkListener
import com.privetec.sdk.combo.PreloadAdListener
import com.privetec.sdk.combo.PurchaseListener
import com.privetec.sdk.combo.QuitListener
import com.privetec.sdk.combo.SetupListener
import com.privetec.sdk.combo.ShareListener
import com.privetec.sdk.combo.ShowAdListener
import com.privetec.sdk.combo.UpdateGameListener
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.RoleInfo
import com.privetec.sdk.combo.model.SetupOptions
import com.privetec.sdk.combo.model.ShareScene
import com.privetec.sdk.combo.model.ShareTarget
import com.privetec.sdk.combo.model.UpdateGameOptions
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.ad.ShowAdStatus
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.combo.model.error.matched
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareOptions
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions

/**
 * Builds the public error from an InternalError by picking a string code from the error's cause
 * type, then copying the message and the full text of the error. For example, an
 * InvalidArgumentsError whose errorType is INVALID_GAME_DATA yields code "INVALID_GAME_DATA",
 * while one with any other errorType yields "INVALID_ARGUMENTS".
 */
fun convertError(internalError: InternalError): ComboSDKError {
    val errorCode = when {
        internalError.matched(InvalidArgumentsError::class.java) -> {
            // The safe call means a null result from convert, or a null errorType, falls into the
            // else branch and gives the generic INVALID_ARGUMENTS code.
            when (internalError.convert(InvalidArgumentsError::class.java)
                ?.errorType) {
                InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK -> "INVALID_SHORT_LINK"
                InvalidArgumentsError.ErrorType.INVALID_GAME_DATA -> "INVALID_GAME_DATA"
                InvalidArgumentsError.ErrorType.INVALID_ANNOUNCEMENTS_URL -> "INVALID_ANNOUNCEMENTS_URL"
                else -> "INVALID_ARGUMENTS"
            }
        }

        // The when tests run top to bottom and the first true branch wins, so an error that
        // matches more than one cause type gets the code of the earliest match; reordering these
        // lines can change the codes callers see.
        internalError.matched(NetWorkError::class.java) -> "NETWORK_ERROR"
        internalError.matched(UserCancelled::class.java) -> "USER_CANCELLED"
        internalError.matched(ServerError::class.java) -> "SERVER_ERROR"
        internalError.matched(ThirdPartyError::class.java) -> "THIRD_PARTY_ERROR"
        else -> "UNKNOWN_ERROR"
    }

    // The third argument is the whole toString text of the internal error, kept beside the shorter
    // errorMsg so callers get both a readable message and a detailed form.
    return ComboSDKError(
        errorCode,
        internalError.errorMsg,
        internalError.toString()
    )
}

/**
 * Maps public setup options to internal ones. The endpoint is normalised by complex, so a null or
 * blank value becomes the China endpoint, and a null extra becomes an empty map, so the internal
 * options never get null for either.
 */
fun convert(options: ComboSDKSetupOptions): SetupOptions {
    return SetupOptions(
        options.gameId,
        options.publishableKey,
        complex(options.endpoint),
        options.extra ?: mapOf()
    )
}

/**
 * Picks the internal share-options subtype by checking the runtime class of the public options. An
 * options subclass not listed here falls to a bare ShareOptions that carries no title, text or
 * media. Scenes are converted with convertToShareScene and may be null.
 */
fun convert(options: ComboSDKShareOptions): ShareOptions {

    val shareOptions = when (options) {
        is ComboSDKImageShareOptions -> ImageShareOptions(
            options.title,
            options.text,
            options.imageUrl,
            options.hashtag,
            convertToShareScene(options.scene)
        )

        is ComboSDKVideoShareOptions -> VideoShareOptions(
            options.title,
            options.text,
            options.videoUrl,
            options.videoCoverUrl,
            options.hashtag,
            convertToShareScene(options.scene)
        )

        is ComboSDKLinkShareOptions -> LinkShareOptions(
            options.title,
            options.text,
            options.linkUrl,
            options.linkCoverUrl,
            convertToShareScene(options.scene)
        )

        is ComboSDKTextShareOptions -> TextShareOptions(
            options.title,
            options.text,
            convertToShareScene(options.scene)
        )

        else -> ShareOptions()
    }

    // The constructors above are not given the target, so it is assigned afterwards; this runs for
    // every branch, the bare fallback included.
    shareOptions.target = convertToShareTarget(options.target)
    return shareOptions
}

/**
 * The when is used as an expression with no else branch, so a new ComboSDKFeature value will not
 * compile until it gets a mapping here.
 */
fun convert(feature: ComboSDKFeature): Feature {
    return when (feature) {
        ComboSDKFeature.UPDATE_GAME -> Feature.UPDATE_GAME
        ComboSDKFeature.QUIT -> Feature.QUIT
        ComboSDKFeature.PRODUCT_QUANTITY -> Feature.PRODUCT_QUANTITY
        ComboSDKFeature.PRIVETEC_ACCOUNT -> Feature.PRIVETEC_ACCOUNT
        ComboSDKFeature.CONTACT_SUPPORT -> Feature.CONTACT_SUPPORT
    }
}

fun convert(options: ComboSDKUpdateGameOptions): UpdateGameOptions {
    return UpdateGameOptions()
}

/**
 * Every nullable role field gets a default instead of null: empty strings for ids and names, 0 for
 * level and 0L for creation time. For example, a role with only roleId "r1" becomes RoleInfo("r1",
 * "", 0, 0L, "", "").
 */
fun convert(roleInfo: ComboSDKRoleInfo): RoleInfo {
    return RoleInfo(
        roleInfo.roleId ?: "",
        roleInfo.roleName ?: "",
        roleInfo.roleLevel ?: 0,
        roleInfo.roleCreateTime ?: 0L,
        roleInfo.serverId ?: "",
        roleInfo.serverName ?: ""
    )
}

// 端点为空或仅含空白时使用默认的中国区端点
fun complex(endpoint: String?): String {
    // A non-blank endpoint is returned exactly as given, without trimming, so " abc " comes back
    // with its spaces; only an all-whitespace value like "   " is replaced.
    if (endpoint.isNullOrEmpty()) {
        return ComboSDKEndpoint.CHINA.value
    } else {
        // Here endpoint is smart-cast to non-null, because the null case returned in the first
        // branch.
        return if (endpoint.trim().isEmpty()) ComboSDKEndpoint.CHINA.value else endpoint
    }

}

// 转换监听器
fun convertListener(setupListener: ComboSDKSetupListener): SetupListener {
    // Only the super properties reach the public result; distro, gameId and sdkVersion from the
    // internal callback are dropped.
    return object : SetupListener {
        override fun onSetupSuccess(
            distro: String,
            gameId: String,
            sdkVersion: String,
            thinkingDataSuperProperties: Map<String, Any>
        ) {
            val public = ComboSDKSetupResult(thinkingDataSuperProperties)
            // Success and failure both arrive through the single onSetup method, so the public
            // listener must tell them apart from the ComboSDKResult it receives.
            setupListener.onSetup(ComboSDKResult.success<ComboSDKSetupResult>(public))
        }

        override fun onSetupFail(error: InternalError) {
            setupListener.onSetup(ComboSDKResult.fail<ComboSDKSetupResult>(convertError(error)))
        }
    }
}

// 登录监听
fun convertListener(loginListener: ComboSDKLoginListener): LoginListener {
    return object : LoginListener {
        override fun onLoginSuccess(user: User) {
            // The public login info exposes only comboId and identityToken from the internal User.
            val info = ComboSDKLoginInfo(user.comboId, user.identityToken)
            val public = ComboSDKLoginResult(info)
            loginListener.onLogin(ComboSDKResult.success<ComboSDKLoginResult>(public))
        }

        override fun onLoginFail(error: InternalError) {
            loginListener.onLogin(ComboSDKResult.fail<ComboSDKLoginResult>(convertError(error)))
        }
    }
}

// 登出监听
fun convertListener(logoutListener: ComboSDKLogoutListener): LogoutListener {
    return object : LogoutListener {
        override fun onLogout(comboId: String) {
            // The comboId of the account that logged out is passed on so the caller knows which
            // account ended.
            logoutListener.onLogout(ComboSDKResult.success<ComboSDKLogoutResult>(ComboSDKLogoutResult(comboId)))
        }

        override fun onLogoutFail(error: InternalError) {
            logoutListener.onLogout(ComboSDKResult.fail<ComboSDKLogoutResult>(convertError(error)))
        }
    }
}

// 支付监听
fun convertListener(purchaseListener: ComboSDKPurchaseListener): PurchaseListener {
    return object : PurchaseListener {
        override fun onPurchaseSuccess(orderId: String) {
            // The order id from the internal layer is the only data in a successful purchase
            // result.
            purchaseListener.onPurchase(ComboSDKResult.success<ComboSDKPurchaseResult>(ComboSDKPurchaseResult(orderId)))
        }


        override fun onPurchaseFail(error: InternalError) {
            purchaseListener.onPurchase(ComboSDKResult.fail<ComboSDKPurchaseResult>(convertError(error)))
        }
    }
}

// 广告预加载监听
fun convertListener(preloadAdListener: ComboSDKPreloadAdListener): PreloadAdListener {
    return object : PreloadAdListener {
        override fun onPreloadAd(placementId: String) {
            // The success result echoes the placement id that finished preloading, so one listener
            // can serve several placements.
            preloadAdListener.onPreloadAd(ComboSDKResult.success<ComboSDKPreloadAdResult>(ComboSDKPreloadAdResult(placementId)))
        }


        override fun onPreloadFail(error: InternalError) {
            preloadAdListener.onPreloadAd(ComboSDKResult.fail<ComboSDKPreloadAdResult>(convertError(error)))
        }
    }
}

// 广告展示监听
fun convertListener(showAdListener: ComboSDKShowAdListener): ShowAdListener {
    return object : ShowAdListener {
        override fun onShowAdFail(error: InternalError) {
            showAdListener.onShowAd(ComboSDKResult.fail<ComboSDKShowAdResult>(convertError(error)))
        }

        override fun onShowAd(showAdStatus: ShowAdStatus, adToken: String) {
            // This callback can fire several times for one ad, once per status. Only REWARDED
            // carries the adToken; for START, CLICKED and CLOSED the token is not forwarded. The
            // when has no else, so a new ShowAdStatus value must be mapped here before this
            // compiles.
            val status: ComboSDKShowAdResult = when (showAdStatus) {
                ShowAdStatus.START -> ComboSDKShowAdResult(ComboSDKShowAdStatus.START)
                ShowAdStatus.CLICKED -> ComboSDKShowAdResult(ComboSDKShowAdStatus.CLICKED)
                ShowAdStatus.CLOSED -> ComboSDKShowAdResult(ComboSDKShowAdStatus.CLOSED)
                ShowAdStatus.REWARDED -> ComboSDKShowAdResult(
                    ComboSDKShowAdStatus.REWARDED,
                    adToken
                )
            }
            showAdListener.onShowAd(ComboSDKResult.success<ComboSDKShowAdResult>(status))
        }
    }
}

// 退出监听
fun convertListener(quitListener: ComboSDKQuitListener): QuitListener {
    return object : QuitListener {
        override fun onQuit() {
            // A successful quit carries no data, so an empty result object is sent.
            quitListener.onQuit(ComboSDKResult.success<ComboSDKQuitResult>(ComboSDKQuitResult()))
        }

        override fun onQuitFail(error: InternalError) {
            quitListener.onQuit(ComboSDKResult.fail<ComboSDKQuitResult>(convertError(error)))
        }
    }
}

// 踢下线监听
fun convertListener(kickOutListener: ComboSDKKickOutListener): KickOutListener {
    return object : KickOutListener {
        /**
         * The internal kick-out listener has no failure callback, so the public listener only ever
         * gets a success carrying shouldExit.
         */
        override fun onKickOut(shouldExit: Boolean) {
            kickOutListener.onKickOut(ComboSDKResult.success<ComboSDKKickOutResult?>(ComboSDKKickOutResult(shouldExit)))
        }
    }
}

// 更新监听
fun convertListener(listener: ComboSDKUpdateGameListener): UpdateGameListener {
    return object : UpdateGameListener {
        override fun onUpdateGameSuccess() {
            // A successful update carries no data, so an empty ComboSDKUpdateGameResult is sent.
            listener.onUpdateGame(
                ComboSDKResult.success<ComboSDKUpdateGameResult>(
                    ComboSDKUpdateGameResult()
                )
            )
        }

        override fun onUpdateGameFail(error: InternalError) {
            listener.onUpdateGame(ComboSDKResult.fail<ComboSDKUpdateGameResult>(convertError(error)))
        }
    }
}

// 分享监听
fun convertListener(shareListener: ComboSDKShareListener): ShareListener {
    return object : ShareListener {
        override fun onShareSuccess() {
            // A successful share carries no data, so an empty ComboSDKShareResult is sent.
            shareListener.onShare(ComboSDKResult.success<ComboSDKShareResult>(ComboSDKShareResult()))
        }

        override fun onShareFail(error: InternalError) {
            shareListener.onShare(ComboSDKResult.fail<ComboSDKShareResult>(convertError(error)))
        }
    }
}

// 获取下载链接监听
fun convertListener(comboListener: ComboSDKDownloadUrlListener): DownloadUrlListener {
    return object : DownloadUrlListener {
        override fun onDownloadUrl(downloadUrl: String) {
            // The download URL string is passed through unchanged inside the result.
            comboListener.onDownloadUrl(ComboSDKResult.success<ComboSDKDownloadUrlResult>(ComboSDKDownloadUrlResult(downloadUrl)))
        }

        override fun onDownloadUrlFail(error: InternalError) {
            comboListener.onDownloadUrl(ComboSDKResult.fail<ComboSDKDownloadUrlResult>(convertError(error)))
        }
    }
}

// 打开短链接监听
fun convertListener(comboListener: ComboSDKOpenShortLinkListener): OpenShortLinkListener {
    return object : OpenShortLinkListener {
        override fun onOpenShortLink() {
            // The result type argument is nullable, but a non-null empty result is always sent on
            // success.
            comboListener.onOpenShortLink(ComboSDKResult.success<ComboSDKOpenShortLinkResult?>(ComboSDKOpenShortLinkResult()))
        }

        override fun onOpenShortLinkFail(error: InternalError) {
            comboListener.onOpenShortLink(ComboSDKResult.fail<ComboSDKOpenShortLinkResult?>(convertError(error)))
        }
    }
}

// 查询公告监听
fun convertListener(comboListener: com.privetec.sdk.api.CheckAnnouncementsListener): CheckAnnouncementsListener {
    // The public listener type is written with its full package because the imported internal
    // interface has the same simple name.
    return object : CheckAnnouncementsListener {
        override fun checkAnnouncements(newAnnouncementsAvailable: Boolean) {
            // The flag says whether new announcements are available; checking for them does not
            // open them.
            comboListener.checkAnnouncements(ComboSDKResult.success<CheckAnnouncementsResult>(
                CheckAnnouncementsResult(newAnnouncementsAvailable)
            ))
        }

        override fun checkAnnouncementsFail(error: InternalError) {
            comboListener.checkAnnouncements(ComboSDKResult.fail<CheckAnnouncementsResult>(convertError(error)))
        }
    }
}

// 打开公告监听
fun convertListener(comboListener: com.privetec.sdk.api.OpenAnnouncementsListener): OpenAnnouncementsListener {
    // As with the announcements check, the full package name keeps the public listener type apart
    // from the internal interface of the same name.
    return object : OpenAnnouncementsListener {
        override fun openAnnouncements() {
            comboListener.openAnnouncements(ComboSDKResult.success<OpenAnnouncementsResult>(
                OpenAnnouncementsResult()
            ))
        }

        override fun openAnnouncementsFail(error: InternalError) {
            comboListener.openAnnouncements(ComboSDKResult.fail<OpenAnnouncementsResult>(convertError(error)))
        }
    }
}

// 分享目标转换
fun convertToComboSDKShareTarget(targets: java.util.ArrayList<ShareTarget>): ArrayList<ComboSDKShareTarget> {
    // Converts each internal target in input order into a new list, so duplicates and order are
    // kept and an empty input gives an empty list. java.util.ArrayList is the same class as
    // Kotlin's ArrayList, so callers can pass either.
    val result = ArrayList<ComboSDKShareTarget>()
    // This when is a statement, so it is not checked for exhaustiveness; a new internal
    // ShareTarget value without a branch here would be skipped from the result.
    targets.forEach {
        when (it) {
            ShareTarget.SYSTEM -> result.add(ComboSDKShareTarget.SYSTEM)
            ShareTarget.TAPTAP -> result.add(ComboSDKShareTarget.TAPTAP)
            ShareTarget.WEIXIN -> result.add(ComboSDKShareTarget.WEIXIN)
            ShareTarget.WEIBO -> result.add(ComboSDKShareTarget.WEIBO)
            ShareTarget.AGORA -> result.add(ComboSDKShareTarget.AGORA)
            ShareTarget.DOUYIN -> result.add(ComboSDKShareTarget.DOUYIN)
        }
    }
    return result;
}

/**
 * Inverse of convertToComboSDKShareTarget for a single value. It is an exhaustive when expression,
 * so a new public target must be mapped here before this compiles.
 */
fun convertToShareTarget(target: ComboSDKShareTarget): ShareTarget {
    return when (target) {
        ComboSDKShareTarget.SYSTEM -> ShareTarget.SYSTEM
        ComboSDKShareTarget.TAPTAP -> ShareTarget.TAPTAP
        ComboSDKShareTarget.WEIXIN -> ShareTarget.WEIXIN
        ComboSDKShareTarget.WEIBO -> ShareTarget.WEIBO
        ComboSDKShareTarget.AGORA -> ShareTarget.AGORA
        ComboSDKShareTarget.DOUYIN -> ShareTarget.DOUYIN
    }
}

/**
 * A null scene, or any public scene without a branch here, becomes null. For example,
 * WEIXIN_TIMELINE maps to ShareScene.WEIXIN_TIMELINE and null maps to null. The else branch is
 * needed because the parameter is nullable.
 */
fun convertToShareScene(scene: ComboSDKShareScene?): ShareScene? {
    return when (scene) {
        ComboSDKShareScene.WEIXIN_SESSION -> ShareScene.WEIXIN_SESSION
        ComboSDKShareScene.WEIXIN_TIMELINE -> ShareScene.WEIXIN_TIMELINE
        ComboSDKShareScene.WEIXIN_FAVORITE -> ShareScene.WEIXIN_FAVORITE
        ComboSDKShareScene.DOUYIN_EDIT -> ShareScene.DOUYIN_EDIT
        ComboSDKShareScene.DOUYIN_PUBLISH -> ShareScene.DOUYIN_PUBLISH
        ComboSDKShareScene.DOUYIN_CONTACTS -> ShareScene.DOUYIN_CONTACTS
        else -> null
    }
}
