/*
 * Connects a Unity game to the ComboSDK singleton on Android. Unity calls the public static
 * methods with plain ids or JSON strings. Each method decodes its input with Gson into an options
 * object and calls the matching SDK method on UnityPlayer.currentActivity. Asynchronous results go
 * back as JSON through UnitySendMessage to one fixed bridge object, under a method name made of
 * the operation plus Succeed or Failed, while synchronous getters return their value directly.
 * Setup must finish before a login can run, so an early Login is remembered in a shared static
 * flag and replayed from the setup callback, and a second flag is pushed onto the main activity
 * before several SDK calls.
 */
package com.privetec.sdk;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privetec.sdk.api.ComboSDK;
import com.privetec.sdk.api.model.ComboSDKLoginInfo;
import com.privetec.sdk.api.model.ComboSDKResult;
import com.privetec.sdk.api.model.options.AdsOptions;
import com.privetec.sdk.api.model.options.CheckAnnouncementsOptions;
import com.privetec.sdk.api.model.options.ComboSDKFeature;
import com.privetec.sdk.api.model.options.ComboSDKImageShareOptions;
import com.privetec.sdk.api.model.options.ComboSDKLinkShareOptions;
import com.privetec.sdk.api.model.options.ComboSDKPurchaseOptions;
import com.privetec.sdk.api.model.options.ComboSDKRoleInfo;
import com.privetec.sdk.api.model.options.ComboSDKSetupOptions;
import com.privetec.sdk.api.model.options.ComboSDKShareOptions;
import com.privetec.sdk.api.model.options.ComboSDKShareScene;
import com.privetec.sdk.api.model.options.ComboSDKShareTarget;
import com.privetec.sdk.api.model.options.ComboSDKUpdateGameOptions;
import com.privetec.sdk.api.model.options.ComboSDKVideoShareOptions;
import com.privetec.sdk.api.model.options.ComplainOptions;
import com.privetec.sdk.api.model.options.LanguagePreference;
import com.privetec.sdk.api.model.options.OpenAnnouncementsOptions;
import com.privetec.sdk.api.model.options.PromoPseudoPurchaseOptions;
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions;
import com.privetec.sdk.combo.model.GameUrl;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;
import java.util.Map;

public class ComboSDKAndroidWrapper {
    public static final String TAG = "ComboSDKAndroidWrapper";
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Set in the setup callback whether setup succeeded or failed, and never cleared in this
     * class. Login reads it to decide between running now and deferring.
     */
    private static Boolean setupFinished = false;
    /**
     * Set when Login arrives before setup has finished. Repeated early calls only set it again, so
     * at most one deferred login is replayed, and the setup callback clears it before replaying.
     */
    private static Boolean loginPended = false;

    /**
     * Starts false, and only KeepRenderingOnPause sets it to true; nothing in this class resets
     * it. SetKeepRenderingOnPause copies it onto the activity.
     */
    private static boolean isKeepRenderingOnPause = false;

    /**
     * Lowercases the first character of every object key if it is upper case, leaving string
     * values untouched, so PascalCase keys match the camelCase field names Gson binds by. For
     * example {"Title":"Hello"} becomes {"title":"Hello"}. Only that one character is touched,
     * and the length never changes.
     */
    @NonNull
    public static String convertFirstCharToLowerCase(@NonNull String jsonString) {
        // Edits go into this copy while the scan reads the untouched char array, so a lowered
        // letter never changes how later characters are classified.
        StringBuilder result = new StringBuilder(jsonString);
        char[] chars = jsonString.toCharArray();
        boolean inString = false;
        boolean escaped = false;
        // Holds the index of the opening quote of the current string, so start + 1 is its first
        // character. For an empty key "" that position is the closing quote, which is never upper
        // case, so nothing changes.
        int start = -1;

        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Outside a string only an opening quote matters; braces, commas, colons, numbers and
            // literals are skipped.
            if (!inString) {
                if (c == '\"') {
                    inString = true;
                    start = i;
                }
            } else if (escaped) {
                // The character right after a backslash is consumed here, so an escaped quote
                // inside a string such as "a\"b" does not end the string early.
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == '\"') {
                inString = false;
                // A string is a key only when the next non-whitespace character is a colon.
                int j = i + 1;
                while (j < chars.length && Character.isWhitespace(chars[j])) {
                    j++;
                }
                // For {"Name" : "Bob"}, the closing quote of Name is followed by spaces and then
                // ':', so N becomes n. The closing quote of Bob is followed by '}', so the value
                // stays "Bob". Nested objects get the same treatment because the scan is flat.
                if (j < chars.length && chars[j] == ':' && Character.isUpperCase(chars[start + 1])) {
                    result.setCharAt(start + 1, Character.toLowerCase(chars[start + 1]));
                }
            }
        }

        return result.toString();
    }

    /**
     * Every asynchronous result goes to the same Unity GameObject name. The method argument is the
     * receiving method name on that object, such as _LoginSucceed, and message is the JSON
     * payload.
     */
    private static void SendJson(String method, String message) {
        UnityPlayer.UnitySendMessage("ComboSDKAndroidBridge", method, message);
    }

    /**
     * Copies the static flag onto the running activity. If currentActivity is null or is not a
     * ComboSDKMainActivity, the cast or assignment throws. That exception is only logged, so the
     * SDK call that follows still runs.
     */
    private static void SetKeepRenderingOnPause() {
        try {
            Log.i(TAG, "SetKeepRenderingOnPause: " + isKeepRenderingOnPause);
            ((ComboSDKMainActivity) UnityPlayer.currentActivity).isKeepRenderingOnPause = isKeepRenderingOnPause;
        } catch (NullPointerException | ClassCastException e) {
            Log.e(TAG, "SetKeepRenderingOnPause: " + e);
        }
    }

    public static void Setup(@NonNull String json) {
        Log.d(TAG, "<Setup> Received unity message: " + json);

        // Keys are not lowercased here, so the incoming JSON must already use the field names of
        // ComboSDKSetupOptions.
        ComboSDKSetupOptions setupOptions = gson.fromJson(json, ComboSDKSetupOptions.class);
        ComboSDK.getInstance().setup(UnityPlayer.currentActivity, setupOptions, result -> {
            // Set before either branch, so a failed setup also unblocks Login; a later login then
            // goes to the SDK regardless of how setup ended.
            setupFinished = true;
            if (result.isSuccess()) {
                // The kick-out listener is registered only on the success path.
                RegisterKickOut();

                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<Setup> Send message to unity: " + jsonResult);
                SendJson("_SetupSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<Setup> Send message to unity: " + jsonResult);
                SendJson("_SetupFailed", jsonResult);
            }

            // The login is replayed after the setup result is sent, so Unity sees _SetupSucceed or
            // _SetupFailed before any login result. _Login is called directly because the
            // setupFinished check is already satisfied here.
            if (loginPended) {
                loginPended = false;
                Log.d(TAG, "<Setup> Trigger pended login event");
                _Login();
            }
        });
    }

    public static String GetLoginInfo() {
        Log.d(TAG, "<GetLoginInfo> Received unity message: null");

        ComboSDKLoginInfo loginInfo = ComboSDK.getInstance().getLoginInfo();
        // Serialized synchronously with the shared gson. A null login info becomes the string
        // null.
        String json = gson.toJson(loginInfo);

        Log.d(TAG, "<GetLoginInfo> Send message to unity: " + json);
        return json;
    }

    public static String GetVersion() {
        Log.d(TAG, "<GetVersion> Received unity message: null");
        return ComboSDK.getInstance().getVersion();
    }

    public static String GetDistro() {
        Log.d(TAG, "<GetDistro> Received unity message: null");
        return ComboSDK.getInstance().getDistro();
    }

    public static String GetVariant() {
        Log.d(TAG, "<GetVariant> Received unity message: null");
        return ComboSDK.getInstance().getVariant();
    }

    public static String GetSubvariant() {
        Log.d(TAG, "<GetSubvariant> Received unity message: null");
        return ComboSDK.getInstance().getSubvariant();
    }

    public static String GetUserId() {
        Log.d(TAG, "<GetUserId> Received unity message: null");
        return ComboSDK.PrivetecAccount.getUserId();
    }

    public static String GetParameters() {
        Log.d(TAG, "<GetParameters> Received unity message: null");
        return gson.toJson(ComboSDK.getInstance().getParameters());
    }

    public static String GetLanguagePreference() {
        Log.d(TAG, "<GetLanguagePreference> Received unity message: null");
        return gson.toJson(ComboSDK.getInstance().getLanguagePreference(UnityPlayer.currentActivity));
    }

    public static void SetLanguagePreference(int index) {
        Log.d(TAG, "<SetLanguagePreference> Received unity message: " + index);

        LanguagePreference lp;
        // Ids 0, 1 and 2 select a preference. Any other id returns without calling the SDK, so the
        // stored preference is left unchanged.
        switch (index) {
            case 0:
                lp = LanguagePreference.FollowSystem;
                break;

            case 1:
                lp = LanguagePreference.ChineseSimplified;
                break;

            case 2:
                lp = LanguagePreference.English;
                break;

            default:
                return;
        }

        ComboSDK.getInstance().setLanguagePreference(UnityPlayer.currentActivity, lp);
    }

    public static String GetLanguageCode() {
        Log.d(TAG, "<GetLanguageCode> Received unity message: null");
        // GetVersion and similar getters return the SDK's string as is. Here the value goes
        // through gson.toJson, so Unity receives its JSON encoding instead.
        return gson.toJson(ComboSDK.getInstance().getLanguageCode(UnityPlayer.currentActivity));
    }

    public static void Login() {
        Log.d(TAG, "<Login> Received unity message: null");

        // Before the setup callback has run, the request is only recorded and Unity gets no login
        // message until setup completes.
        if (!setupFinished) {
            Log.d(TAG, "<Login> Pended, ComboSDK.Setup not finished");
            loginPended = true;
            return;
        }

        _Login();
    }

    /**
     * Shared by Login and the setup callback. The render flag is pushed to the activity before the
     * SDK login starts.
     */
    private static void _Login() {
        SetKeepRenderingOnPause();
        ComboSDK.getInstance().login(UnityPlayer.currentActivity, result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                Log.d(TAG, "<Login> Send message to unity: " + json);
                SendJson("_LoginSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                Log.d(TAG, "<Login> Send message to unity: " + json);
                SendJson("_LoginFailed", json);
            }
        });
    }

    public static void ChangePassword() {
        Log.d(TAG, "<ChangePassword> Received unity message: null");
        ComboSDK.PrivetecAccount.changePassword(UnityPlayer.currentActivity);
    }

    public static void ManageAccount() {
        Log.d(TAG, "<ManageAccount> Received unity message: null");
        ComboSDK.PrivetecAccount.manageAccount(UnityPlayer.currentActivity);
    }

    public static void Complain(@NonNull String json) {
        SetKeepRenderingOnPause();

        Log.d(TAG, "<Complain> Received unity message: " + json);
        // Lowercasing first lets PascalCase input bind to ComplainOptions fields; the same
        // lowercase-then-decode step is used by the announcement, gift-code, promo and share
        // calls.
        json = convertFirstCharToLowerCase(json);

        ComplainOptions complainOptions = gson.fromJson(json, ComplainOptions.class);
        ComboSDK.getInstance().complain(UnityPlayer.currentActivity, complainOptions, result -> {
            if (result.isSuccess()) {
                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<Complain> Send message to unity: " + jsonResult);
                SendJson("_ComplainSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<Complain> Send message to unity: " + jsonResult);
                SendJson("_ComplainFailed", jsonResult);
            }
        });
    }

    public static void DeleteAccount() {
        Log.d(TAG, "<DeleteAccount> Received unity message: null");
        ComboSDK.PrivetecAccount.deleteAccount(UnityPlayer.currentActivity);
    }

    public static void Purchase(@NonNull String json) {
        Log.d(TAG, "<Purchase> Received unity message: " + json);

        // Unlike Complain, keys are not lowercased, so the JSON must match ComboSDKPurchaseOptions
        // field names exactly.
        ComboSDKPurchaseOptions purchaseOptions = gson.fromJson(json, ComboSDKPurchaseOptions.class);
        ComboSDK.getInstance().purchase(UnityPlayer.currentActivity, purchaseOptions, result -> {
            if (result.isSuccess()) {
                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<Purchase> Send message to unity: " + jsonResult);
                SendJson("_PurchaseSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<Purchase> Send message to unity: " + jsonResult);
                SendJson("_PurchaseFailed", jsonResult);
            }
        });
    }

    public static void PromoPseudoPurchase(@NonNull String json) {
        Log.d(TAG, "<PromoPseudoPurchase> Received unity message: null");
        json = convertFirstCharToLowerCase(json);

        PromoPseudoPurchaseOptions options = gson.fromJson(json, PromoPseudoPurchaseOptions.class);
        // There is no callback here, so nothing is sent back to Unity for this call.
        ComboSDK.getInstance().promoPseudoPurchase(UnityPlayer.currentActivity, options);
    }

    public static void Logout() {
        Log.d(TAG, "<Logout> Received unity message: null");

        // The result is forwarded as _LogoutSucceed or _LogoutFailed. The render flag is not
        // pushed for this call.
        ComboSDK.getInstance().logout(UnityPlayer.currentActivity, result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                Log.d(TAG, "<Logout> Send message to unity: " + json);
                SendJson("_LogoutSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                Log.d(TAG, "<Logout> Send message to unity: " + json);
                SendJson("_LogoutFailed", json);
            }
        });
    }

    public static boolean ResetGuest() {
        Log.d(TAG, "<ResetGuest> Received unity message: null");

        // Returns the SDK's boolean directly to the caller rather than through a Unity message.
        return ComboSDK.getInstance().resetGuest(UnityPlayer.currentActivity);
    }

    public static void UpdateGame(@NonNull String json) {
        Log.d(TAG, "<UpdateGame> Received unity message: " + json);

        // Decoded without lowercasing, like Setup and Purchase.
        ComboSDKUpdateGameOptions updateGameOptions = gson.fromJson(json, ComboSDKUpdateGameOptions.class);
        ComboSDK.getInstance().updateGame(UnityPlayer.currentActivity, updateGameOptions, result -> {
            if (result.isSuccess()) {
                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<UpdateGame> Send message to unity: " + jsonResult);
                SendJson("_UpdateGameSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<UpdateGame> Send message to unity: " + jsonResult);
                SendJson("_UpdateGameFailed", jsonResult);
            }
        });
    }

    public static void CheckAnnouncements(@NonNull String json) {
        Log.d(TAG, "<CheckAnnouncements> Received unity message: " + json);
        json = convertFirstCharToLowerCase(json);

        // Follows the same path as Complain, except that the render flag is not pushed first.
        CheckAnnouncementsOptions options = gson.fromJson(json, CheckAnnouncementsOptions.class);
        ComboSDK.getInstance().checkAnnouncements(UnityPlayer.currentActivity, options, result -> {
            if (result.isSuccess()) {
                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<CheckAnnouncements> Send message to unity: " + jsonResult);
                SendJson("_CheckAnnouncementsSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<CheckAnnouncements> Send message to unity: " + jsonResult);
                SendJson("_CheckAnnouncementsFailed", jsonResult);
            }
        });
    }

    public static void OpenAnnouncements(@NonNull String json) {
        SetKeepRenderingOnPause();
        Log.d(TAG, "<OpenAnnouncements> Received unity message: " + json);
        json = convertFirstCharToLowerCase(json);

        OpenAnnouncementsOptions options = gson.fromJson(json, OpenAnnouncementsOptions.class);
        ComboSDK.getInstance().openAnnouncements(UnityPlayer.currentActivity, options, result -> {
            if (result.isSuccess()) {
                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<OpenAnnouncements> Send message to unity: " + jsonResult);
                SendJson("_OpenAnnouncementsSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<OpenAnnouncements> Send message to unity: " + jsonResult);
                SendJson("_OpenAnnouncementsFailed", jsonResult);
            }
        });
    }

    public static void OpenAppSettings() {
        Log.d(TAG, "<OpenAppSettings> Received unity message: null");
        ComboSDK.getInstance().openAppSettings(UnityPlayer.currentActivity);
    }

    public static void ContactSupport() {
        SetKeepRenderingOnPause();
        Log.d(TAG, "<ContactSupport> Received unity message: null");
        ComboSDK.getInstance().contactSupport(UnityPlayer.currentActivity);
    }

    public static void OpenShortLink(@NonNull String shortLink, @NonNull String json) {
        SetKeepRenderingOnPause();
        Log.d(TAG, "<OpenShortLink> Received unity message: null");

        // This local default Gson shadows the shared one. It decodes the params into a string map,
        // so every value must be a JSON string, and the text null yields a null map. The same
        // instance also encodes the results below, with Gson's default HTML escaping.
        Gson gson = new Gson();
        Type mapType = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> paramsMap = gson.fromJson(json, mapType);

        ComboSDK.getInstance().openShortLink(UnityPlayer.currentActivity, shortLink, paramsMap, result -> {
            if (result.isSuccess()) {
                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<OpenShortLink> Send message to unity: " + jsonResult);
                SendJson("_OpenShortLinkSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<OpenShortLink> Send message to unity: " + jsonResult);
                SendJson("_OpenShortLinkFailed", jsonResult);
            }
        });
    }

    public static void RedeemGiftCode(@NonNull String json) {
        SetKeepRenderingOnPause();
        Log.d(TAG, "<RedeemGiftCode> Received unity message: " + json);

        // Lowercased after the render flag is pushed and the input is logged, so the log shows the
        // original keys.
        json = convertFirstCharToLowerCase(json);
        RedeemGiftCodeOptions options = gson.fromJson(json, RedeemGiftCodeOptions.class);
        ComboSDK.getInstance().redeemGiftCode(UnityPlayer.currentActivity, options, result -> {
            if (result.isSuccess()) {
                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<RedeemGiftCode> Send message to unity: " + jsonResult);
                SendJson("_RedeemGiftCodeSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<RedeemGiftCode> Send message to unity: " + jsonResult);
                SendJson("_RedeemGiftCodeFailed", jsonResult);
            }
        });
    }

    public static void GetDownloadUrl() {
        Log.d(TAG, "<GetDownloadUrl> Received unity message: null");
        // No activity is passed. The URL or error comes back asynchronously as
        // _GetDownloadUrlSucceed or _GetDownloadUrlFailed.
        ComboSDK.getInstance().getDownloadUrl(result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                Log.d(TAG, "<GetDownloadUrl> Send message to unity: " + json);
                SendJson("_GetDownloadUrlSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                Log.d(TAG, "<GetDownloadUrl> Send message to unity: " + json);
                SendJson("_GetDownloadUrlFailed", json);
            }
        });
    }

    public static String GetAvailableShareTargets() {
        Log.d(TAG, "<GetAvailableShareTargets> Received unity message: null");
        return gson.toJson(ComboSDK.getInstance().getAvailableShareTargets());
    }

    public static void Share(String type, @NonNull String json) {
        Log.d(TAG, "<Share> Received unity message: " + json);
        // A non-empty Contents value is moved to Text before keys are lowercased, so both keys end
        // up in lowercase form. Example: {"Contents":"hi","Title":"T"} becomes
        // {"Title":"T","Text":"hi"}, then {"title":"T","text":"hi"}.
        json = getAdaptedJsonStr(json, "Text", new String[]{"Contents"});
        Log.d(TAG, "<Share> Share adapted json message: " + json);

        // The local instance shadows the shared gson so the two enum deserializers apply to any
        // field of those types. It also encodes the share result below, with default HTML
        // escaping.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ComboSDKShareScene.class, new ComboSDKShareSceneDeserializer())
                .registerTypeAdapter(ComboSDKShareTarget.class, new ComboSDKShareTargetDeserializer())
                .create();

        ComboSDKShareOptions shareOptions;
        // Unknown type names are logged and decoded as image options, so the share still goes
        // ahead.
        switch (type) {
            case "ImageShareOptions":
                shareOptions = gson.fromJson(convertFirstCharToLowerCase(json), ComboSDKImageShareOptions.class);
                break;
            case "LinkShareOptions":
                shareOptions = gson.fromJson(convertFirstCharToLowerCase(json), ComboSDKLinkShareOptions.class);
                break;
            case "VideoShareOptions":
                shareOptions = gson.fromJson(convertFirstCharToLowerCase(json), ComboSDKVideoShareOptions.class);
                break;
            default:
                shareOptions = gson.fromJson(convertFirstCharToLowerCase(json), ComboSDKImageShareOptions.class);
                Log.e(TAG, "<Share> Unknown share type: " + type + ", fallback to ComboSDKImageShareOptions");
                break;
        }

        ComboSDK.getInstance().share(UnityPlayer.currentActivity, shareOptions, result -> {
            if (result.isSuccess()) {
                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<Share> Send message to unity: " + jsonResult);
                SendJson("_ShareSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<Share> Send message to unity: " + jsonResult);
                SendJson("_ShareFailed", jsonResult);
            }
        });
    }

    public static String GetDeviceId() {
        Log.d(TAG, "<GetDeviceId> Received unity message: null");

        return ComboSDK.getInstance().getDeviceId();
    }


    public static void ShowAd(String json) {
        Log.d(TAG, "<ShowAd> Received unity message: " + json);

        // Neither ad call lowercases keys, so AdsOptions field names must match the JSON exactly.
        AdsOptions options = gson.fromJson(json, AdsOptions.class);
        ComboSDK.getInstance().showAd(UnityPlayer.currentActivity, options, result -> {
            if (result.isSuccess()) {
                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<ShowAd> Send message to unity: " + jsonResult);
                SendJson("_ShowAdSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<ShowAd> Send message to unity: " + jsonResult);
                SendJson("_ShowAdFailed", jsonResult);
            }
        });
    }

    public static void PreloadAd(String json) {
        Log.d(TAG, "<PreloadAd> Received unity message: " + json);

        AdsOptions options = gson.fromJson(json, AdsOptions.class);
        ComboSDK.getInstance().preloadAd(UnityPlayer.currentActivity, options, result -> {
            if (result.isSuccess()) {
                String jsonResult = gson.toJson(result.get());
                Log.d(TAG, "<PreloadAd> Send message to unity: " + jsonResult);
                SendJson("_PreloadAdSucceed", jsonResult);
            } else {
                String jsonResult = gson.toJson(result.error());
                Log.d(TAG, "<PreloadAd> Send message to unity: " + jsonResult);
                SendJson("_PreloadAdFailed", jsonResult);
            }
        });
    }

    public static void ReportCreateRole(String json) {
        Log.d(TAG, "<ReportCreateRole> Received unity message: " + json);
        // Role info is decoded with the shared gson and passed on. There is no callback and no
        // reply to Unity, and ReportEnterGame follows the same pattern.
        ComboSDK.getInstance().reportCreateRole(gson.fromJson(json, ComboSDKRoleInfo.class));
    }

    public static void ReportEnterGame(String json) {
        Log.d(TAG, "<ReportEnterGame> Received unity message: " + json);
        ComboSDK.getInstance().reportEnterGame(gson.fromJson(json, ComboSDKRoleInfo.class));
    }

    public static void Quit() {
        Log.d(TAG, "<Quit> Received unity message: null");

        // The result is forwarded as _QuitSucceed or _QuitFailed. Nothing else in this class
        // reacts to it.
        ComboSDK.getInstance().quit(UnityPlayer.currentActivity, result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                Log.d(TAG, "<Quit> Send message to unity: " + json);
                SendJson("_QuitSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                Log.d(TAG, "<Quit> Send message to unity: " + json);
                SendJson("_QuitFailed", json);
            }
        });
    }

    /**
     * Ids 0 to 4 map to UPDATE_GAME, QUIT, PRODUCT_QUANTITY, PRIVETEC_ACCOUNT and CONTACT_SUPPORT.
     */
    public static boolean IsFeatureAvailable(int id) {
        Log.d(TAG, "<IsFeatureAvailable> Received unity message: " + id);

        ComboSDKFeature feature = null;
        switch (id) {
            case 0:
                feature = ComboSDKFeature.UPDATE_GAME;
                break;

            case 1:
                feature = ComboSDKFeature.QUIT;
                break;

            case 2:
                feature = ComboSDKFeature.PRODUCT_QUANTITY;
                break;

            case 3:
                feature = ComboSDKFeature.PRIVETEC_ACCOUNT;
                break;

            case 4:
                feature = ComboSDKFeature.CONTACT_SUPPORT;
                break;
        }

        // Unmapped ids leave feature null and return false without asking the SDK, so Unity gets
        // false rather than an error.
        if (feature == null) {
            return false;
        }

        return ComboSDK.getInstance().isFeatureAvailable(feature);
    }

    public static void OpenGameUrl(int id) {
        // The flag is pushed before the switch, so it reaches the activity even when an unmapped
        // id makes the method return without opening anything.
        SetKeepRenderingOnPause();
        Log.d(TAG, "<OpenGameUrl> Received unity message: " + id);

        GameUrl url = null;
        // Ids 0 to 4 select a GameUrl constant. Any other id leaves url null.
        switch (id) {
            case 0:
                url = GameUrl.USER_AGREEMENT;
                break;

            case 1:
                url = GameUrl.PRIVACY_POLICY;
                break;

            case 2:
                url = GameUrl.PRIVACY_CHILDREN;
                break;

            case 3:
                url = GameUrl.THIRD_PARTY;
                break;

            case 4:
                url = GameUrl.FANGCHENMI;
                break;
        }

        if (url == null) {
            return;
        }

        ComboSDK.getInstance().openGameUrl(UnityPlayer.currentActivity, url);
    }

    /**
     * Called only from the success branch of Setup. Each kick-out result, success or error, is
     * forwarded to Unity as _KickOutSucceed or _KickOutFailed.
     */
    private static void RegisterKickOut() {
        ComboSDK.getInstance().registerKickOut(result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                Log.i(TAG, "<OnKickOut> Send message to unity: " + json);
                SendJson("_KickOutSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                Log.i(TAG, "<OnKickOut> Send message to unity: " + json);
                SendJson("_KickOutFailed", json);
            }
        });
    }

    /**
     * Nothing in this class calls it; it is public for external callers. Once it has run, every
     * later SetKeepRenderingOnPause pushes true.
     */
    @SuppressWarnings("unused")
    public static void KeepRenderingOnPause() {
        Log.i(TAG, "KeepRenderingOnPause");
        isKeepRenderingOnPause = true;
    }

    /**
     * Turns a numeric scene id into a ComboSDKShareScene. Ids 1 to 7 select specific constants,
     * and every other id, including 0 and negatives, falls to the default branch.
     */
    static class ComboSDKShareSceneDeserializer implements JsonDeserializer<ComboSDKShareScene> {

        @Override
        public ComboSDKShareScene deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            int shareTarget = jsonElement.getAsInt();
            switch (shareTarget) {
                case 1:
                    return ComboSDKShareScene.WEIXIN_TIMELINE;
                case 2:
                    return ComboSDKShareScene.WEIXIN_FAVORITE;
                case 3:
                    return ComboSDKShareScene.DOUYIN_EDIT;
                case 4:
                    return ComboSDKShareScene.DOUYIN_PUBLISH;
                case 5:
                    return ComboSDKShareScene.DOUYIN_CONTACTS;
                case 6:
                    return ComboSDKShareScene.QQ;
                case 7:
                    return ComboSDKShareScene.QQ_QZONE;
                default:
                    return ComboSDKShareScene.WEIXIN_SESSION;
            }
        }
    }

    /**
     * Uses the same scheme for targets: 1 to 6 select specific constants, and every other id maps
     * to SYSTEM. It is registered only on the Gson built in Share.
     */
    static class ComboSDKShareTargetDeserializer implements JsonDeserializer<ComboSDKShareTarget> {

        @Override
        public ComboSDKShareTarget deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            int shareTarget = jsonElement.getAsInt();
            switch (shareTarget) {
                case 1:
                    return ComboSDKShareTarget.TAPTAP;
                case 2:
                    return ComboSDKShareTarget.AGORA;
                case 3:
                    return ComboSDKShareTarget.WEIXIN;
                case 4:
                    return ComboSDKShareTarget.WEIBO;
                case 5:
                    return ComboSDKShareTarget.DOUYIN;
                case 6:
                    return ComboSDKShareTarget.QQ;
                default:
                    return ComboSDKShareTarget.SYSTEM;
            }
        }
    }

    /**
     * Renames to targetKey the first key in fromKeys whose value is present, non-null and a
     * non-empty string, overwriting any existing targetKey, then re-serializes. Example with Text
     * and [Contents]: {"Text":"a","Contents":"b"} becomes {"Text":"b"}, while an empty Contents
     * leaves the keys unchanged. Input that is not valid JSON, or is not an object, throws during
     * parsing, and the original string is returned.
     */
    public static String getAdaptedJsonStr(String srcJsonStr, String targetKey, String[] fromKeys) {
        try {
            Gson gson = new Gson();
            JsonObject rootJsonObj = JsonParser.parseString(srcJsonStr).getAsJsonObject();

            for (String fromKey : fromKeys) {
                // The checks run left to right, so isJsonNull guards the getAsString call. The
                // break means only the first matching source key moves; later ones stay as they
                // are.
                if (rootJsonObj.has(fromKey) && !rootJsonObj.get(fromKey).isJsonNull() && !rootJsonObj.get(fromKey).getAsString().isEmpty()) {
                    // Added before the source key is removed because the element is read from that
                    // key. If targetKey already exists, add replaces its value.
                    rootJsonObj.add(targetKey, rootJsonObj.get(fromKey));
                    rootJsonObj.remove(fromKey);
                    break;
                }
            }

            return gson.toJson(rootJsonObj);
        } catch (JsonSyntaxException | IllegalStateException e) {
            Log.e(TAG, "Failed to adapt JSON string: " + e.getMessage());
            //异常时fallback原字符串
            return srcJsonStr;
        }
    }
}
