// Stand-in for the carrier one-tap login SDK's entry com.rich.oauth.core.RichAuth (not served by
// Maven Central). Sign-in stand-in: it initialises when given an app id, but no carrier can be
// reached here to pre-fetch the phone number, so pre-login and login report one-tap as
// unavailable and the caller falls back to its other login screens. Called members only.
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

public class RichAuth {
    private static final String TAG = "RichAuth";
    /** Carrier error for "mobile network not available, carrier unknown". */
    private static final int ERROR_NO_CARRIER = 200022;
    private static final RichAuth INSTANCE = new RichAuth();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean debug;
    private int overTime = 8000;

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitCallback callback) {
        final boolean ok = context != null && appId != null && !appId.isEmpty();
        initialized = ok;
        handler.post(() -> {
            if (ok) {
                callback.onInitSuccess();
            } else {
                callback.onInitFailure(error(50021, "appId 或 context 为空，初始化失败"));
            }
        });
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public void preLogin(Activity activity, final PreLoginCallback callback) {
        final String msg = initialized
                ? error(ERROR_NO_CARRIER, "预登录失败，不能识别运营商，移动网络未开启")
                : error(50001, "预登录，初始化未完成");
        if (debug) Log.d(TAG, "preLogin timeout " + overTime + " ms: " + msg);
        handler.post(() -> callback.onPreLoginFailure(msg));
    }

    /** config is the one-tap page's UI config; no page can be shown without a carrier token. */
    public void login(Activity activity, Object config, final TokenCallback callback) {
        final String msg = error(ERROR_NO_CARRIER, "未预登录，不能识别运营商，移动网络未开启");
        handler.post(() -> callback.onTokenFailureResult(msg));
    }

    public void closeOauthPage() {
        // No authorization page is ever open.
    }

    private static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }
}
