// Stand-in for the carrier one-tap login SDK's entry com.rich.oauth.core.RichAuth (not served by
// Maven Central). Sign-in stand-in, not the carrier's service: init asks the carrier's host
// (setting richauth.host, the stand-in server in tests and the console) for its operators;
// pre-login needs a phone with a carrier SIM and a line number, which is what the carrier network
// knows the phone by; login opens the authorization page (GenLoginAuthActivity) built from the
// app's config, and its login button gets a one-tap token for that number from the same host.
// Without a carrier SIM, pre-login and login report one-tap as unavailable. Called members only.
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.auth.b_2;
import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichAuth {
    private static final String TAG = "RichAuth";
    /** Carrier error for "mobile network not available, carrier unknown". */
    private static final int ERROR_NO_CARRIER = 200022;
    private static final RichAuth INSTANCE = new RichAuth();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;
    private boolean initialized;
    private boolean debug;
    private int overTime = 8000;
    /** The line number and carrier that pre-login found; null without a carrier SIM. */
    private String mobile;
    private String carrier;
    private b_2 config;
    private TokenCallback tokenCallback;
    private WeakReference<Activity> page = new WeakReference<>(null);

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitCallback callback) {
        initialized = false;
        if (context == null || appId == null || appId.isEmpty()) {
            handler.post(() -> callback.onInitFailure(error(50021, "appId 或 context 为空，初始化失败")));
            return;
        }
        this.appId = appId;
        JSONObject body = json("appId", appId, "systemType", 2, "timeStamp", System.currentTimeMillis());
        request("/v5/rapidauth/initialize?sdkappid=" + appId, body, reply -> {
            JSONArray operators = reply.optJSONArray("operatorList");
            initialized = operators != null && operators.length() > 0;
            if (initialized) {
                callback.onInitSuccess();
            } else {
                callback.onInitFailure(error(50003, "初始化返回的参数为空"));
            }
        }, callback::onInitFailure);
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public void preLogin(Activity activity, final PreLoginCallback callback) {
        mobile = null;
        if (!initialized) {
            handler.post(() -> callback.onPreLoginFailure(error(50001, "预登录，初始化未完成")));
            return;
        }
        // This stub reads the SIM's operator code and line number on the device itself, unlike the
        // real carrier one-tap SDK, which gets the number from the carrier's gateway over mobile
        // data; the real SDK therefore works on SIMs whose getLine1Number returns nothing, while
        // this stub reports one-tap as unavailable there.
        TelephonyManager phone = activity.getApplicationContext().getSystemService(TelephonyManager.class);
        carrier = carrierOf(phone.getSimOperator());
        String number = null;
        try {
            number = phone.getLine1Number();
        } catch (SecurityException e) {
            if (debug) Log.d(TAG, "no line number: " + e);
        }
        if (carrier != null && number != null && !number.isEmpty()) mobile = number.replaceFirst("^\\+86", "");
        if (mobile == null) {
            handler.post(() -> callback.onPreLoginFailure(error(ERROR_NO_CARRIER, "预登录失败，不能识别运营商，移动网络未开启")));
        } else {
            handler.post(callback::onPreLoginSuccess);
        }
    }

    /** Opens the authorization page for the config; its login button hands the token on. */
    public void login(Activity activity, b_2 config, final TokenCallback callback) {
        if (mobile == null) {
            handler.post(() -> callback.onTokenFailureResult(error(ERROR_NO_CARRIER, "未预登录，不能识别运营商，移动网络未开启")));
            return;
        }
        this.config = config;
        this.tokenCallback = callback;
        activity.startActivity(new Intent(activity, GenLoginAuthActivity.class));
    }

    public void closeOauthPage() {
        Activity open = page.get();
        if (open != null) open.finish();
        page.clear();
    }

    /** Fills the authorization page: the app's view over the masked number, the privacy check box
     *  and the login button. */
    public void onAuthPageCreated(final Activity activity) {
        final b_2 c = config;
        if (c == null) {
            activity.finish();
            return;
        }
        page = new WeakReference<>(activity);
        if (c.theme != 0) activity.setTheme(c.theme);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView number = new TextView(activity);
        number.setText(mobile.replaceFirst("^(\\d{3})\\d{4}", "$1****"));
        final CheckBox privacy = new CheckBox(activity);
        privacy.setId(android.R.id.checkbox);
        privacy.setText(c.privacyText);
        privacy.setChecked(c.checkedByDefault);
        privacy.setVisibility(c.privacyEnabled ? View.VISIBLE : View.GONE);
        Button login = new Button(activity);
        login.setId(android.R.id.button1);
        login.setText(c.buttonText);
        if (c.buttonBackground != 0) login.setBackgroundResource(c.buttonBackground);
        login.setOnClickListener(v -> {
            if (!c.privacyEnabled || privacy.isChecked()) {
                requestToken(activity, c);
            } else if (c.privacyAlert != null) {
                c.privacyAlert.show(activity, agreed -> {
                    if (agreed) {
                        privacy.setChecked(true);
                        requestToken(activity, c);
                    }
                });
            }
        });
        content.addView(number);
        content.addView(privacy);
        content.addView(login);
        FrameLayout root = new FrameLayout(activity);
        root.addView(content, new FrameLayout.LayoutParams(-1, -1));
        if (c.authView != null) {
            if (c.authView.getParent() != null) ((ViewGroup) c.authView.getParent()).removeView(c.authView);
            root.addView(c.authView);
        }
        activity.setContentView(root);
        if (c.authPageInListener != null) c.authPageInListener.onAuthPageInSuccess(json("resultCode", "200087"));
    }

    private void requestToken(final Activity activity, final b_2 c) {
        final TokenCallback callback = tokenCallback;
        final Runnable clickComplete = () -> {
            if (c.loginClickListener != null) c.loginClickListener.onLoginClickComplete(activity, null);
        };
        if (c.loginClickListener != null) c.loginClickListener.onLoginClickStart(activity, null);
        final JSONObject body = json("appId", appId, "mobile", mobile, "carrier", carrier);
        request("/v5/rapidauth/login?sdkappid=" + appId, body, reply -> {
            clickComplete.run();
            callback.onTokenSuccessResult(reply.optString("token"), body.optString("carrier"));
        }, msg -> {
            clickComplete.run();
            callback.onTokenFailureResult(msg);
        });
    }

    /** Mobile country and network code of the SIM to the carrier's name. */
    private static String carrierOf(String simOperator) {
        if (simOperator == null) return null;
        switch (simOperator) {
            case "46000": case "46002": case "46004": case "46007": case "46008": return "mobile";
            case "46001": case "46006": case "46009": return "unicom";
            case "46003": case "46005": case "46011": return "telecom";
            default: return null;
        }
    }

    /** POSTs the JSON body to the carrier's host off the main thread; answers on the main thread
     *  with the reply, or with the error as {code, msg} JSON text. */
    private void request(final String path, final JSONObject body, final Consumer<JSONObject> ok,
                         final Consumer<String> fail) {
        final String host = System.getProperty("richauth.host", "https://nvs.im.tencent.cn");
        new Thread(() -> {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(host + path).openConnection();
                http.setConnectTimeout(overTime);
                http.setReadTimeout(overTime);
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = http.getResponseCode();
                InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
                String text = in == null ? "{}" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                final JSONObject reply = new JSONObject(text);
                if (status < 400) {
                    handler.post(() -> ok.accept(reply));
                } else {
                    handler.post(() -> fail.accept(error(status, reply.optString("message", text))));
                }
            } catch (Exception e) {
                if (debug) Log.d(TAG, path + " failed: " + e);
                handler.post(() -> fail.accept(error(ERROR_NO_CARRIER, "网络异常: " + e.getMessage())));
            }
        }, TAG).start();
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static String error(int code, String msg) {
        return json("code", code, "msg", msg).toString();
    }
}
