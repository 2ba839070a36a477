/*
 * Translates between the public ComboSDK-prefixed API types and the internal combo layer. Option
 * objects and enums are mapped inward before a call. Each public listener is wrapped in an
 * anonymous internal listener whose success and failure callbacks both feed the public listener's
 * single method as ComboSDKResult.success or ComboSDKResult.fail. Every internal failure callback
 * here passes its InternalError through convertError, which reduces the internal error classes to
 * a fixed set of string codes. Share targets are mapped in both directions, and no state is kept
 * between calls: each function builds new objects from its input.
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
import com.privetec.sdk.api.model.ComplainResult
import com.privetec.sdk.api.model.OpenAnnouncementsResult
import com.privetec.sdk.api.model.RedeemGiftCodeResult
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
import com.privetec.sdk.combo.ComplainListener
import com.privetec.sdk.combo.DownloadUrlListener
import com.privetec.sdk.combo.KickOutListener
import com.privetec.sdk.combo.LoginListener
import com.privetec.sdk.combo.LogoutListener
import com.privetec.sdk.combo.OpenAnnouncementsListener
import com.privetec.sdk.combo.OpenShortLinkListener
import com.privetec.sdk.combo.PreloadAdListener
import com.privetec.sdk.combo.PurchaseListener
import com.privetec.sdk.combo.QuitListener
import com.privetec.sdk.combo.RedeemGiftCodeListener
import com.privetec.sdk.combo.SetupListener
import com.privetec.sdk.combo.ShareListener
import com.privetec.sdk.combo.ShowAdListener
import com.privetec.sdk.combo.UpdateGameListener
import com.privetec.sdk.combo.model.RoleInfo
import com.privetec.sdk.combo.model.SetupOptions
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
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareOptions
import com.privetec.sdk.combo.model.share.ShareScene
import com.privetec.sdk.combo.model.share.ShareTarget
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions

/**
 * The when has no else branch, so it must stay exhaustive. A new ComboSDKFeature constant will not
 * compile until it is given an internal Feature here.
 */
fun ComboSDKFeature.convert(): com.privetec.sdk.combo.model.Feature {
    return when (this) {
        ComboSDKFeature.UPDATE_GAME -> com.privetec.sdk.combo.model.Feature.UPDATE_GAME
        ComboSDKFeature.QUIT -> com.privetec.sdk.combo.model.Feature.QUIT
        ComboSDKFeature.PRODUCT_QUANTITY -> com.privetec.sdk.combo.model.Feature.PRODUCT_QUANTITY
        ComboSDKFeature.PRIVETEC_ACCOUNT -> com.privetec.sdk.combo.model.Feature.PRIVETEC_ACCOUNT
        ComboSDKFeature.CONTACT_SUPPORT -> com.privetec.sdk.combo.model.Feature.CONTACT_SUPPORT
        ComboSDKFeature.REPORT_DOUYIN_CUSTOM_EVENT -> com.privetec.sdk.combo.model.Feature.REPORT_DOUYIN_CUSTOM_EVENT
    }
}

/**
 * Returns a default internal UpdateGameOptions. No property of the receiver is read.
 */
fun ComboSDKUpdateGameOptions.convert(): com.privetec.sdk.combo.model.UpdateGameOptions {
    return com.privetec.sdk.combo.model.UpdateGameOptions()
}

/**
 * Picks the endpoint string for setup. Null, empty and whitespace-only input all fall back to
 * ComboSDKEndpoint.CHINA.value, and anything else is returned exactly as given. For example, "   "
 * becomes the CHINA value, while " x " stays " x " with its spaces.
 */
fun complex(endpoint: String?): String {
    // Besides covering null and "", this check smart-casts endpoint to non-null, which lets trim()
    // below be called without a null check.
    if (endpoint.isNullOrEmpty()) {
        return ComboSDKEndpoint.CHINA.value
    }
    // Only decides whether the text is blank. The trimmed copy is discarded, so a non-blank
    // endpoint keeps any leading or trailing whitespace.
    return if (endpoint.trim().isEmpty()) {
        ComboSDKEndpoint.CHINA.value
    } else {
        endpoint
    }
}

/**
 * gameId and publishableKey pass through unchanged. The endpoint goes through complex, so the
 * internal options always get a non-blank endpoint, and a null extra becomes an empty map.
 */
fun ComboSDKSetupOptions.convert(): SetupOptions {
    return SetupOptions(
        gameId,
        publishableKey,
        complex(endpoint),
        extra ?: emptyMap()
    )
}

/**
 * Replaces each null field with a default: "" for strings, 0 for the level and 0L for the creation
 * time. A role with only roleId "r1" set becomes ("r1", "", 0, 0L, "", ""). Past this point a
 * missing value cannot be told apart from an empty or zero one.
 */
fun ComboSDKRoleInfo.convert(): RoleInfo {
    return RoleInfo(roleId ?: "",
        roleName ?: "",
        roleLevel ?: 0,
        roleCreateTime ?: 0L,
        serverId ?: "",
        serverName ?: "")
}


/**
 * Maps an internal error to a public ComboSDKError. The matched checks run top to bottom and the
 * first hit decides the code. If an error matches more than one class, reordering these branches
 * changes the code the caller sees. Only the invalid-arguments and store branches look at a finer
 * error type.
 */
fun convertError(internalError: InternalError): ComboSDKError {
    val errorCode: String
    if (internalError.matched(InvalidArgumentsError::class.java)) {
        // convert may return null. A null result, or any error type not listed below, falls
        // through to the generic INVALID_ARGUMENTS code.
        val invalidArgumentsError =
            internalError.convert(InvalidArgumentsError::class.java)?.errorType
        errorCode = when (invalidArgumentsError) {
            InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK -> "INVALID_SHORT_LINK"
            InvalidArgumentsError.ErrorType.INVALID_GAME_DATA -> "INVALID_GAME_DATA"
            InvalidArgumentsError.ErrorType.INVALID_ANNOUNCEMENTS_URL -> "INVALID_ANNOUNCEMENTS_URL"
            else -> "INVALID_ARGUMENTS"
        }
    } else if (internalError.matched(StoreError::class.java)) {
        // PENDING is the only store error type with its own code. Any other store error type, or a
        // null from convert, is reported as THIRD_PARTY_ERROR, the same code as the general
        // ThirdPartyError branch.
        val storeError = internalError.convert(StoreError::class.java)?.errorType
        errorCode = when (storeError) {
            StoreError.ErrorType.PENDING -> "PENDING"
            else -> "THIRD_PARTY_ERROR"
        }
    } else if (internalError.matched(NetWorkError::class.java)) {
        errorCode = "NETWORK_ERROR"
    } else if (internalError.matched(UserCancelled::class.java)) {
        errorCode = "USER_CANCELLED"
    } else if (internalError.matched(ServerError::class.java)) {
        errorCode = "SERVER_ERROR"
    } else if (internalError.matched(ThirdPartyError::class.java)) {
        errorCode = "THIRD_PARTY_ERROR"
    } else {
        // None of the six class checks matched.
        errorCode = "UNKNOWN_ERROR"
    }
    // The caller gets the mapped code and the internal errorMsg. The third argument is the
    // internal error's toString(), which keeps its own text representation next to the short
    // message.
    return ComboSDKError(errorCode, internalError.errorMsg, internalError.toString())
}

/**
 * Both internal outcomes arrive at the public onSetup. A failure is wrapped after convertError,
 * and a success is wrapped in a setup result.
 */
fun ComboSDKSetupListener.convertListener(): SetupListener {
    return object : SetupListener {
        override fun onSetupFail(error: InternalError) {
            this@convertListener.onSetup(ComboSDKResult.fail(convertError(error)))
        }

        override fun onSetupSuccess(
            distro: String,
            gameId: String,
            sdkVersion: String,
            thinkingDataSuperProperties: Map<String, Any>
        ) {
            // Only thinkingDataSuperProperties reaches the public result. The distro, gameId and
            // sdkVersion arguments are not forwarded.
            val setupResult = ComboSDKSetupResult(thinkingDataSuperProperties)
            this@convertListener.onSetup(ComboSDKResult.success(setupResult))
        }
    }
}

/**
 * A failure goes through convertError. On success, comboId, identityToken and idp are copied from
 * the internal User into a ComboSDKLoginInfo, and no other User data is passed on.
 */
fun ComboSDKLoginListener.convertListener(): LoginListener {
    return object : LoginListener {
        override fun onLoginFail(internalError: InternalError) {
            this@convertListener.onLogin(ComboSDKResult.fail(convertError(internalError)))
        }

        override fun onLoginSuccess(user: User) {
            val loginResult = ComboSDKLoginResult(
                ComboSDKLoginInfo(
                    user.comboId,
                    user.identityToken,
                    user.idp
                )
            )
            val result = ComboSDKResult.success(loginResult)
            this@convertListener.onLogin(result)
        }
    }
}

/**
 * A logout and a failed logout both arrive at the public onLogout. The success result carries the
 * comboId reported by the internal callback.
 */
fun ComboSDKLogoutListener.convertListener(): LogoutListener {
    return object : LogoutListener {
        override fun onLogout(comboId: String) {
            this@convertListener.onLogout(ComboSDKResult.success(ComboSDKLogoutResult(comboId)))
        }

        override fun onLogoutFail(error: InternalError) {
            this@convertListener.onLogout(ComboSDKResult.fail(convertError(error)))
        }
    }
}

/**
 * A successful purchase hands only the orderId to the public listener, and a failure hands the
 * converted error.
 */
fun ComboSDKPurchaseListener.convertListener(): PurchaseListener {
    return object : PurchaseListener {

        override fun onPurchaseFail(error: InternalError) {
            this@convertListener.onPurchase(ComboSDKResult.fail(convertError(error)))
        }
        override fun onPurchaseSuccess(orderId: String) {
            this@convertListener.onPurchase(
                ComboSDKResult.success(
                    ComboSDKPurchaseResult(orderId)
                )
            )
        }
    }
}

/**
 * Echoes back the placementId that was preloaded, so the caller can tell which placement finished.
 * A failure is converted like every other.
 */
fun ComboSDKPreloadAdListener.convertListener(): PreloadAdListener {
    return object : PreloadAdListener {
        override fun onPreloadAd(placementId: String) {
            this@convertListener.onPreloadAd(
                ComboSDKResult.success(
                    ComboSDKPreloadAdResult(
                        placementId
                    )
                )
            )
        }

        override fun onPreloadFail(error: InternalError) {
            this@convertListener.onPreloadAd(
                ComboSDKResult.fail(convertError(error))
            )
        }
    }
}

/**
 * Each internal ad status maps to the public status of the same name. Because the when has no
 * else, a new ShowAdStatus constant must be added here.
 */
fun ComboSDKShowAdListener.convertListener(): ShowAdListener {
    return object : ShowAdListener {
        override fun onShowAd(showAdStatus: ShowAdStatus, adToken: String) {
            // adToken is forwarded only for REWARDED. For START, CLICKED and CLOSED the token
            // argument is dropped and the result uses its other constructor.
            val showAdResult = when (showAdStatus) {
                ShowAdStatus.START -> ComboSDKShowAdResult(ComboSDKShowAdStatus.START)
                ShowAdStatus.CLICKED -> ComboSDKShowAdResult(ComboSDKShowAdStatus.CLICKED)
                ShowAdStatus.CLOSED -> ComboSDKShowAdResult(ComboSDKShowAdStatus.CLOSED)
                ShowAdStatus.REWARDED -> ComboSDKShowAdResult(
                    ComboSDKShowAdStatus.REWARDED,
                    adToken
                )
            }
            this@convertListener.onShowAd(ComboSDKResult.success(showAdResult))
        }

        override fun onShowAdFail(error: InternalError) {
            this@convertListener.onShowAd(ComboSDKResult.fail(convertError(error)))
        }
    }
}

/**
 * A quit success carries an empty ComboSDKQuitResult, so the public side learns only that the quit
 * went through.
 */
fun ComboSDKQuitListener.convertListener(): QuitListener {
    return object : QuitListener {
        override fun onQuit() {
            this@convertListener.onQuit(ComboSDKResult.success(ComboSDKQuitResult()))
        }

        override fun onQuitFail(error: InternalError) {
            this@convertListener.onQuit(ComboSDKResult.fail(convertError(error)))
        }
    }
}

/**
 * The internal kick-out listener has only a success callback, so this wrapper never produces a
 * fail result. It only passes on the kickedOut flag.
 */
fun ComboSDKKickOutListener.convertListener(): KickOutListener {
    return object : KickOutListener {
        override fun onKickOut(kickedOut: Boolean) {
            this@convertListener.onKickOut(ComboSDKResult.success(ComboSDKKickOutResult(kickedOut)))
        }
    }
}

/**
 * onUpdateGame receives either the converted error or an empty success result. The internal
 * callback passes no data on success.
 */
fun ComboSDKUpdateGameListener.convertListener(): UpdateGameListener {
    return object : UpdateGameListener {
        override fun onUpdateGameFail(error: InternalError) {
            this@convertListener.onUpdateGame(
                ComboSDKResult.fail(
                    convertError(error)
                )
            )
        }

        override fun onUpdateGameSuccess() {
            this@convertListener.onUpdateGame(ComboSDKResult.success(ComboSDKUpdateGameResult()))
        }
    }
}

/**
 * A share success has no payload, and a failure goes through convertError like the other wrappers.
 */
fun ComboSDKShareListener.convertListener(): ShareListener {
    return object : ShareListener {
        override fun onShareFail(error: InternalError) {
            this@convertListener.onShare(ComboSDKResult.fail(convertError(error)))
        }

        override fun onShareSuccess() {
            this@convertListener.onShare(ComboSDKResult.success(ComboSDKShareResult()))
        }
    }
}

/**
 * The parameter is nullable, and the else branch returns null both for a null scene and for any
 * constant not listed. Callers therefore hand a possibly null ShareScene to the internal share
 * options.
 */
fun convertToShareScene(scene: ComboSDKShareScene?): ShareScene? {
    return when (scene) {
        ComboSDKShareScene.WEIXIN_SESSION -> ShareScene.WEIXIN_SESSION
        ComboSDKShareScene.WEIXIN_TIMELINE -> ShareScene.WEIXIN_TIMELINE
        ComboSDKShareScene.WEIXIN_FAVORITE -> ShareScene.WEIXIN_FAVORITE
        ComboSDKShareScene.DOUYIN_EDIT -> ShareScene.DOUYIN_EDIT
        ComboSDKShareScene.DOUYIN_PUBLISH -> ShareScene.DOUYIN_PUBLISH
        ComboSDKShareScene.DOUYIN_CONTACTS -> ShareScene.DOUYIN_CONTACTS
        ComboSDKShareScene.QQ -> ShareScene.QQ
        ComboSDKShareScene.QQ_QZONE -> ShareScene.QQ_QZONE
        else -> null
    }
}

/**
 * Converts internal targets back to public ones in the same order; an empty list gives an empty
 * list. map returns a List, so toCollection(ArrayList()) is needed to meet the ArrayList return
 * type.
 */
fun ArrayList<ShareTarget>.convertToComboSDKShareTarget(): ArrayList<ComboSDKShareTarget> {
    return map {
        when (it) {
            ShareTarget.SYSTEM -> ComboSDKShareTarget.SYSTEM
            ShareTarget.TAPTAP -> ComboSDKShareTarget.TAPTAP
            ShareTarget.WEIXIN -> ComboSDKShareTarget.WEIXIN
            ShareTarget.WEIBO -> ComboSDKShareTarget.WEIBO
            ShareTarget.AGORA -> ComboSDKShareTarget.AGORA
            ShareTarget.DOUYIN -> ComboSDKShareTarget.DOUYIN
            ShareTarget.QQ -> ComboSDKShareTarget.QQ
        }
    }.toCollection(ArrayList())
}

/**
 * The inverse of convertToComboSDKShareTarget. Both whens have no else, so a target added to
 * either enum must be mapped in both functions.
 */
fun convertToShareTarget(target: ComboSDKShareTarget): ShareTarget {
    return when (target) {
        ComboSDKShareTarget.SYSTEM -> ShareTarget.SYSTEM
        ComboSDKShareTarget.TAPTAP -> ShareTarget.TAPTAP
        ComboSDKShareTarget.WEIXIN -> ShareTarget.WEIXIN
        ComboSDKShareTarget.WEIBO -> ShareTarget.WEIBO
        ComboSDKShareTarget.AGORA -> ShareTarget.AGORA
        ComboSDKShareTarget.DOUYIN -> ShareTarget.DOUYIN
        ComboSDKShareTarget.QQ -> ShareTarget.QQ
    }
}

/**
 * Dispatches on the concrete public options type and copies its content fields, with the scene
 * converted. A receiver of any other type falls to a bare ShareOptions() with no title, text or
 * media.
 */
fun ComboSDKShareOptions.convert(): ShareOptions {
    val result: ShareOptions = when (this) {
        is ComboSDKImageShareOptions -> {
            ImageShareOptions(
                title,
                text,
                imageUrl,
                hashtag,
                convertToShareScene(scene)
            )
        }

        is ComboSDKVideoShareOptions -> {
            VideoShareOptions(
                title,
                text,
                videoUrl,
                videoCoverUrl,
                hashtag,
                convertToShareScene(scene)
            )
        }

        is ComboSDKLinkShareOptions -> {
            LinkShareOptions(
                title,
                text,
                linkUrl,
                linkCoverUrl,
                convertToShareScene(scene)
            )
        }

        is ComboSDKTextShareOptions -> {
            TextShareOptions(
                title,
                text,
                convertToShareScene(scene)
            )
        }

        else -> ShareOptions()
    }
    // The target is set after the when, so every branch, including the bare fallback, carries the
    // converted share target.
    result.target = convertToShareTarget(target)
    return result
}


/**
 * A success wraps the download URL string reported by the internal layer, and a failure wraps the
 * converted error.
 */
fun ComboSDKDownloadUrlListener.convertListener(): DownloadUrlListener {
    return object : DownloadUrlListener {
        override fun onDownloadUrl(downloadUrl: String) {
            val result = ComboSDKDownloadUrlResult(downloadUrl)
            this@convertListener.onDownloadUrl(ComboSDKResult.success(result))
        }

        override fun onDownloadUrlFail(error: InternalError) {
            this@convertListener.onDownloadUrl(ComboSDKResult.fail(convertError(error)))
        }
    }
}

/**
 * Opening a short link returns no data, so a success carries an empty result. An invalid link
 * usually surfaces as INVALID_SHORT_LINK through convertError.
 */
fun ComboSDKOpenShortLinkListener.convertListener(): OpenShortLinkListener {
    return object : OpenShortLinkListener {
        override fun onOpenShortLink() {
            val result = ComboSDKOpenShortLinkResult()
            this@convertListener.onOpenShortLink(ComboSDKResult.success(result))
        }

        override fun onOpenShortLinkFail(error: InternalError) {
            this@convertListener.onOpenShortLink(ComboSDKResult.fail(convertError(error)))
        }
    }
}

/**
 * The receiver is written fully qualified because the internal CheckAnnouncementsListener,
 * imported by its simple name, shares the name. The boolean tells the caller whether any
 * announcements exist.
 */
fun com.privetec.sdk.api.CheckAnnouncementsListener.convertListener(): CheckAnnouncementsListener {
    return object : CheckAnnouncementsListener {
        override fun checkAnnouncements(hasAnnouncements: Boolean) {
            val result = CheckAnnouncementsResult(hasAnnouncements)
            this@convertListener.checkAnnouncements(ComboSDKResult.success(result))
        }

        override fun checkAnnouncementsFail(error: InternalError) {
            this@convertListener.checkAnnouncements(ComboSDKResult.fail(convertError(error)))
        }
    }
}

/**
 * Fully qualified for the same name clash as above. A success carries an empty
 * OpenAnnouncementsResult.
 */
fun com.privetec.sdk.api.OpenAnnouncementsListener.convertListener(): OpenAnnouncementsListener {
    return object : OpenAnnouncementsListener {
        override fun openAnnouncements() {
            val result = OpenAnnouncementsResult()
            this@convertListener.openAnnouncements(ComboSDKResult.success(result))
        }

        override fun openAnnouncementsFail(error: InternalError) {
            this@convertListener.openAnnouncements(ComboSDKResult.fail(convertError(error)))
        }
    }
}

/**
 * The public ComplainListener is named in full because the internal interface of the same simple
 * name is imported. Both outcomes go to the public complain method.
 */
fun com.privetec.sdk.api.ComplainListener.convertListener(): ComplainListener {
    return object : ComplainListener {
        override fun complain() {
            this@convertListener.complain(ComboSDKResult.success(ComplainResult()))
        }

        override fun complainFail(error: InternalError) {
            this@convertListener.complain(ComboSDKResult.fail(convertError(error)))
        }
    }
}

/**
 * The same wrapping as the other listeners. Redeeming a gift code yields an empty success result
 * or the converted error, and no redemption details are passed on.
 */
fun com.privetec.sdk.api.RedeemGiftCodeListener.convertListener(): RedeemGiftCodeListener {
    return object : RedeemGiftCodeListener {
        override fun redeemGiftCode() {
            this@convertListener.redeemGiftCode(ComboSDKResult.success(RedeemGiftCodeResult()))
        }

        override fun redeemGiftCodeFail(error: InternalError) {
            this@convertListener.redeemGiftCode(ComboSDKResult.fail(convertError(error)))
        }
    }
}
