/*
 * Defines the JSON shapes that Gson reads and writes for a sign-in exchange. Request carries an
 * identity-provider tag, one credential object and optional push and cloud-game fields. Response
 * holds what comes back. Credential is an empty open base, and each nested subclass holds the
 * fields one login channel sends. The SerializedName keys set the JSON names, so Kotlin property
 * names may differ from what is on the wire. Keep stops a code shrinker from removing or renaming
 * these classes, which reflective serialization depends on.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.privetec.sdk.combo.model.account.CloudGameCredential
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * SignIn holds no state of its own and serves only to group the nested request, response and
 * credential types.
 */
class SignIn {
    /**
     * T is bounded by Credential?, so a caller may pass a null credential. Gson leaves null fields
     * out unless serializeNulls is set, so the credential key would then be absent. Expose marks
     * only take effect for a Gson built to exclude fields that lack them.
     */
    @Keep
    data class Request<T : Credential?>(
        @SerializedName("idp") var idp: String? = "",
        @Expose @SerializedName("credential") var credential: T
    ) {
        /**
         * These three properties sit in the class body, not the constructor, so the generated
         * equals, hashCode, toString and copy ignore them. A copy() starts them at their initial
         * values again, so set them again after copying.
         */
        @SerializedName("upush_device_token")
        var deviceToken: String? = ""

        @SerializedName("cloud_game_provider")
        var cloudGameProvider: String? = ""

        @Expose
        @SerializedName("cloud_game_credential")
        var cloudGameCredential: CloudGameCredential? = null
    }

    /**
     * Every constructor parameter has a default, so Kotlin emits a no-arg constructor that Gson
     * uses. Keys missing from the JSON therefore keep these defaults, and a missing fangchenmi_ttl
     * stays null rather than 0. An explicit JSON null still sets even a non-null property such as
     * upushAliases or extras to null through reflection.
     */
    @Keep
    data class Response(
        @SerializedName("combo_id") var comboId: String? = "",
        @SerializedName("idp") var idp: String? = "",
        @SerializedName("external_id") var externalId: String? = "",
        @SerializedName("external_name") var externalName: String? = "",
        @SerializedName("identity_token") var identityToken: String? = "",
        @SerializedName("expires_at") var expiresAt: String? = "",
        @SerializedName("real_name_required") var realNameRequired: Boolean = false,
        @Expose @SerializedName("real_name_ticket") var realNameTicket: String? = "",
        @SerializedName("activation_required") var activationRequired: Boolean = false,
        @SerializedName("activation_ticket") var activationTicket: String? = "",
        @SerializedName("fangchenmi_ttl") var fangchenmiTtl: Int? = null,
        @SerializedName("is_new_user") var isNewUser: Boolean = false,
        @SerializedName("upush_aliases") var upushAliases: Map<String, String> = emptyMap(),
        @SerializedName("upush_tags") var upushTags: Array<String> = emptyArray(),
        @SerializedName("extras") var extras: Map<String, String> = emptyMap()
    )

    /**
     * Credential has no fields of its own. When a Request is serialized, Gson prefers the runtime
     * subclass's reflective adapter, so the credential JSON object holds that subclass's keys.
     */
    open class Credential

    @Keep
    data class UCCredential(@SerializedName("sid") val sid: String) : Credential()

    /**
     * Both values are nullable with empty-string defaults. With default Gson settings a null value
     * drops its key, while "" is sent as an empty string.
     */
    @Keep
    data class WeiXinCredential(
        @SerializedName("code") val code: String? = "",
        @SerializedName("identity_token") val identityToken: String? = "",
    ) : Credential()

    @Keep
    data class OppoCredential(
        @SerializedName("token") val token: String,
        @SerializedName("ssoid") val ssoid: String,
        @SerializedName("age") val age: Int
    ) : Credential()

    @Keep
    data class XiaomiCredential(
        @SerializedName("uid") val uid: String,
        @SerializedName("session") val session: String
    ) : Credential()

    @Keep
    data class M4399Credential(
        @SerializedName("uid") val uid: String,
        @SerializedName("token") val token: String
    ) : Credential()

    /**
     * All parameters have defaults, so this class, like M233Credential, also gets a no-arg
     * constructor.
     */
    @Keep
    data class HykbCredential(
        @SerializedName("uid") val uid: String = "",
        @SerializedName("nickname") val nickname: String = "",
        @SerializedName("access_token") val accessToken: String = ""
    ) : Credential()

    @Keep
    data class M233Credential(
        @SerializedName("uid") val uid: String = "",
        @SerializedName("sid") val sid: String = "",
        @SerializedName("age") val age: Int = 0,
        @SerializedName("user_name") val userName: String = ""
    ) : Credential()

    @Keep
    data class VivoCredential(
        @SerializedName("auth_token") val authToken: String,
        @SerializedName("age") val age: Int
    ) : Credential()

    /**
     * The property named token is written under the key access_key. uid is a Long, so it goes out
     * as a JSON number, unlike every other uid field here, which is a String.
     */
    @Keep
    data class BiliBiliCredential(
        @SerializedName("uid") val uid: Long,
        @SerializedName("access_key") val token: String
    ) : Credential()

    @Keep
    data class YingYongBaoCredential(
        @SerializedName("auth_method") val authMethod: String,
        @SerializedName("openid") val openId: String,
        @SerializedName("openkey") val openKey: String
    ) : Credential()

    @Keep
    data class HuaweiCredential(
        @SerializedName("authorization_code") val authorizationCode: String,
        @SerializedName("display_name") val displayName: String
    ) : Credential()

    @Keep
    data class MeizuCredential(
        @SerializedName("uid") val uid: String,
        @SerializedName("session_id") val sessionId: String
    ) : Credential()

    @Keep
    data class GuestCredential(
        @SerializedName("guest_id") val guestId: String,
        @SerializedName("guest_secret") val guestSecret: String,
    ) : Credential()

    @Keep
    data class PrivetecCredential(
        @SerializedName("user_id") val userId: String,
        @SerializedName("token") val token: String
    ) : Credential()

    @Keep
    data class DouyinCredential(
        @SerializedName("access_token") val accessToken: String
    ) : Credential()

    @Keep
    data class TapTapCredential(
        @SerializedName("kid") val kid: String,
        @SerializedName("mac_key") val macKey: String,
        @SerializedName("age_range") val ageRange: Int,
    ) : Credential()

    /**
     * isAuthened and age are non-null Boolean and Int values, so they become JVM primitives and
     * are always written, as false or 0 at the least.
     */
    @Keep
    data class LenovoCredential(
        @SerializedName("st") val st: String,
        @SerializedName("is_authened") val isAuthened: Boolean,
        @SerializedName("age") val age: Int,
    ) : Credential()

    @Keep
    data class LeiDianCredential(
        @SerializedName("useruid") val userUid: String,
        @SerializedName("usertoken") val userToken: String,
        @SerializedName("is_adult") val isAdult: Boolean,
        @SerializedName("birthday") val birthday: String
    ) : Credential()

    @Keep
    data class MaowoCredential(
        @SerializedName("mem_id") val memID: String,
        @SerializedName("user_token") val userToken: String
    ) : Credential()

    @Keep
    data class NubiaCredential(
        @SerializedName("uid") val uid: String,
        @SerializedName("game_id") val gameId: String,
        @SerializedName("session_id") val sessionId: String,
    ) : Credential()

    @Keep
    data class HuYaCredential(
        @SerializedName("union_id") val unionId: String,
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("age") val age: Int
    ) : Credential()

    /**
     * channelToken is the only nullable credential value outside WeiXinCredential. With default
     * Gson settings a null leaves channel_token out of the JSON.
     */
    @Keep
    data class MuMuCredential(
        @SerializedName("user_id") val userId: String,
        @SerializedName("channel_token") val channelToken: String?
    ) : Credential()

    @Keep
    data class CoolpadCredential(
        @SerializedName("auth_code") val authCode: String
    ) : Credential()

    @Keep
    data class HonorCredential(
        @SerializedName("union_token") val unionToken: String
    ) : Credential()

    @Keep
    data class MeituoCredential(
        @SerializedName("uid") val uid: String,
        @SerializedName("channel") val channel: String,
        @SerializedName("token") val token: String,
        @SerializedName("birthday") val birthday: String,
        @SerializedName("is_real_name") val isRealName: Boolean,
        @SerializedName("age") val age: Int,
    ) : Credential()

    /**
     * The non-null Boolean and Int values are primitives, so is_authenticated and age are always
     * present alongside the three strings.
     */
    @Keep
    data class JuefengCredential(
        @SerializedName("user_id") val userId: String,
        @SerializedName("user_name") val userName: String,
        @SerializedName("user_token") val userToken: String,
        @SerializedName("is_authenticated") val isAuthenticated: Boolean,
        @SerializedName("age") val age: Int,
    ) : Credential()
}
