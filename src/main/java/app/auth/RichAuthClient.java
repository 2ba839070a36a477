/*
 * Singleton client that sends a signed initialization request, then allows pre-login and token
 * requests only when that initialization has succeeded. initialize builds a sorted parameter map
 * from the app id, a timestamp and a string made of the package name and signature hash, signs it
 * and queues the request through a session store. Its callback records initStatus, the init
 * response and the operator entry whose type is 2. preLogin throttles calls, checks that state and
 * hands off to the login handler. The AuthCallback methods then set preLoginSucceeded, which
 * getLoginToken requires, and init must run first to set the context, app id, handler and store.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import listener.AuthCallback;
import listener.InitCallback;
import listener.InitListener;
import listener.PreLoginListener;
import listener.TokenListener;

import util.DeviceInfo;
import util.ErrorInfo;
import util.LoginTimeRecorder;
import util.SignUtil;
import util.StatisticsReporter;
import util.TimeUtil;

import quicklogin.DebugConfig;
import quicklogin.HttpRequestData;
import quicklogin.InitErrorListener;
import quicklogin.InitRequest;
import quicklogin.InitResponse;
import quicklogin.InitSuccessListener;
import quicklogin.LoginHandler;
import quicklogin.NetworkInfo;
import quicklogin.QuickLoginManager2;
import quicklogin.RequestContext;
import quicklogin.RetryPolicy2;
import quicklogin.SdkFactory;
import quicklogin.SessionStore;
import quicklogin.TokenRequester;
import quicklogin.TokenVerifyCallback;

public class RichAuthClient implements AuthCallback {
    public String appId;
    public Context context;
    /**
     * Starts at -2, meaning never initialized. initialize sets 0 or -1, and onLoginSuccess
     * overwrites it with whatever status it receives; preLogin refuses both -2 and -1.
     */
    public int initStatus = -2;
    public LoginCallback loginCallback;
    public LoginHandler loginHandler;
    public InitResponse.OperatorInfo operatorInfo;
    public String operatorType;
    /**
     * Set by the AuthCallback methods; getLoginToken will not request a token until this is true.
     */
    public boolean preLoginSucceeded = false;
    public SessionStore sessionStore;
    public long lastRequestTime = 0;
    /**
     * Time of the last preLogin call that passed the 1500 ms throttle; rejected calls leave it
     * unchanged.
     */
    public long lastPreLoginTime = 0;
    public InitResponse initResponse;
    public String lastErrorMessage;
    /**
     * Stops initialize calls from overlapping; either init callback clears it.
     */
    public volatile boolean initInProgress = false;
    public static volatile RichAuthClient instance = null;
    public PreLoginListener preLoginListener;
    public TokenListener tokenListener;

    /**
     * Static setter so the anonymous callback can clear the flag; it returns the value it set.
     */
    public static boolean setInitInProgress(RichAuthClient client, boolean inProgress) {
        client.initInProgress = inProgress;
        return inProgress;
    }

    public final void initialize(final InitListener listener) {
        // A call made while a request is still outstanding returns without ever notifying its
        // listener.
        if (initInProgress) {
            return;
        }
        initInProgress = true;
        RequestContext requestContext = new RequestContext(context);
        InitCallback callback = new InitCallback() {
            @Override
            public void onSuccess(InitResponse response) {
                RichAuthClient.this.initResponse = response;
                RichAuthClient.this.initStatus = 0;
                RichAuthClient.setInitInProgress(RichAuthClient.this, false);
                // Keeps the last operator with type 2; if none matches, operatorInfo keeps its
                // earlier value. A null list is treated as a failed initialization.
                List<InitResponse.OperatorInfo> operators = RichAuthClient.this.initResponse.operatorList;
                if (operators != null) {
                    for (InitResponse.OperatorInfo operator : operators) {
                        if (2 == operator.type)
                            RichAuthClient.this.operatorInfo = operator;
                    }
                    listener.onInitSuccess();
                    return;
                }
                RichAuthClient.this.initStatus = -1;
                RichAuthClient.this.lastErrorMessage = "平台初始化失败，initbean为空";
                listener.onInitFailure("平台初始化失败，initbean为空");
                Log.e("RichAuth", "平台初始化失败，initbean为空");
            }

            @Override
            public void onFailure(String message) {
                RichAuthClient.this.initStatus = -1;
                RichAuthClient.this.lastErrorMessage = message;
                RichAuthClient.setInitInProgress(RichAuthClient.this, false);
                listener.onInitFailure(message);
                Log.e("RichAuth", "initFailure(String msg)" + message);
            }
        };
        Random random = new Random();
        // Joins two five-digit numbers, each in 10000..99998; for example 12345 and 67890 give
        // "1234567890".
        String randomValue = String.valueOf(random.nextInt(89999) + 10000) + String.valueOf(random.nextInt(89999) + 10000);
        String timeStamp = TimeUtil.now();
        String signature = "";
        try {
            signature = DeviceInfo.getSignatureHash(requestContext.context);
            // A null hash ends the attempt through onFailure, which also clears initInProgress. If
            // one of the caught exceptions is thrown instead, signature stays "" and the request
            // still goes out.
            if (signature == null) {
                callback.onFailure(ErrorInfo.format(50021, "context为空，初始化失败"));
                return;
            }
        } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String packageName = DeviceInfo.getPackageName(requestContext.context);
        char[] chars = signature.toUpperCase().toCharArray();
        // Insert a colon after every second character, except at the end
        String formatted = "";
        // For the hash "ab12cd" the loop gives "AB:12:CD": each odd index gets a colon after it,
        // except the final character.
        for (int i = 0; i < chars.length; i++) {
            if (i == chars.length - 1) {
                formatted = String.valueOf(formatted) + chars[i];
            } else if ((i & 0x1) != 0) {
                formatted = String.valueOf(formatted) + chars[i] + ":";
            } else {
                formatted = String.valueOf(formatted) + chars[i];
            }
        }
        // The package name and the formatted hash joined by a pipe, for example
        // "com.example.app|AB:12:CD".
        String expandParam = packageName + "|" + formatted;
        // The TreeMap hands the keys to SignUtil in sorted order: appId, expandparam, systemType,
        // timeStamp. The values signed here are the same values sent in the JSON body.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("appId", appId);
        treeMap.put("expandparam", expandParam);
        treeMap.put("systemType", "2");
        treeMap.put("timeStamp", timeStamp);
        String sign = SignUtil.sign(treeMap, appId, "utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("systemType", 2);
            json.put("timeStamp", timeStamp);
            json.put("expandparam", expandParam);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The app id and the random value go in the query string, and the two listeners pass the
        // HTTP outcome on to callback.
        HttpRequestData initRequest = new InitRequest("https://nvs.im.tencent.cn/v5/rapidauth/initialize?sdkappid=" + appId + "&random=" + randomValue, json, new InitSuccessListener(requestContext, callback), new InitErrorListener(requestContext, callback));
        initRequest.retryPolicy = new RetryPolicy2(15000, 0, 1.0F);
        // The request is queued through the singleton's session store. getSessionManager builds a
        // new store if none has been set.
        getInstance().getSessionManager().add(initRequest);
    }

    /**
     * Starts initialization with a listener that ignores the result, so the outcome shows only in
     * initStatus, initResponse and lastErrorMessage.
     */
    public final void initializeSilently() {
        initialize(new InitListener() {
            @Override
            public void onInitFailure(String message) {
            }

            @Override
            public void onInitSuccess() {
            }
        });
    }

    /**
     * Double-checked locking; because instance is volatile, other threads see the object only once
     * it is fully built.
     */
    public static RichAuthClient getInstance() {
        if (instance == null)
            synchronized (RichAuthClient.class) {
                if (instance == null)
                    instance = new RichAuthClient();
            }
        return instance;
    }

    /**
     * Releases the shared SDK core and drops the UI config and both listeners; the core's listener
     * is cleared only when a core exists.
     */
    public void reset() {
        QuickLoginManager2 quickLoginManager2 = QuickLoginManager2.getInstance();
        NetworkInfo sdkCore = quickLoginManager2.sdkCore;
        if (sdkCore != null) {
            sdkCore.release();
            quickLoginManager2.sdkCore.listener = null;
        }
        quickLoginManager2.uiConfig = null;
        this.tokenListener = null;
        this.loginCallback = null;
    }

    @Override
    public void onAuthFailure(String message, int code) {
        this.preLoginSucceeded = false;
        this.preLoginListener.onPreLoginFailure(message);
    }

    @Override
    public void onTokenReceived(String result, int type) {
        this.preLoginSucceeded = true;
        if (2 == type) {
            try {
                result = (new JSONObject(result)).optString("token");
                result = "{'token':'" + result + "'}";
                String appId = this.appId;
                String signature = SignUtil.signToken(appId, this.operatorType);
                (new TokenRequester()).request(appId, result, signature, this.operatorType, new TokenVerifyCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTokenFailed(String message, int code) {
        if (this.tokenListener != null) {
            this.tokenListener.onTokenFailureResult(message);
            if (this.loginCallback != null && this.loginCallback.shouldRelease())
                reset();
        }
    }

    @Override
    public void onLoginSuccess(String message, int status) {
        this.initStatus = status;
        this.preLoginSucceeded = true;
        this.preLoginListener.onPreLoginSuccess();
    }

    public SessionStore getSessionManager() {
        // Without init, a new store is built from the application context each time and never
        // cached.
        if (this.sessionStore == null)
            return SdkFactory.create(this.context.getApplicationContext());
        return this.sessionStore;
    }

    /**
     * Must run before the other calls, because it sets the context, app id, handler and store that
     * initialize and preLogin depend on.
     */
    public void init(Context context, String appId, InitListener listener) {
        this.context = context;
        this.appId = appId;
        this.loginHandler = new LoginHandler(this);
        this.sessionStore = SdkFactory.create(this.context);
        initialize(listener);
        StatisticsReporter.init(context);
    }

    public void getLoginToken(Activity activity, LoginCallback callback, TokenListener listener) {
        // The SoftReference is read straight away, so the field holds an ordinary strong reference
        // to the callback.
        this.loginCallback = (new SoftReference<LoginCallback>(callback)).get();
        LoginTimeRecorder.record(activity, System.currentTimeMillis());
        this.tokenListener = listener;
        // A token needs an earlier successful pre-login; otherwise the listener gets error 60002
        // at once.
        if (this.preLoginSucceeded) {
            this.loginHandler.delegate.requestToken(activity, this.operatorInfo, this.loginCallback);
        } else {
            listener.onTokenFailureResult(ErrorInfo.format(60002, "未预登录，请先预登录"));
        }
    }

    public void preLogin(Activity activity, PreLoginListener listener) {
        this.preLoginListener = listener;
        long now = System.currentTimeMillis();
        // Example: with an accepted call at 1000 ms, a call at 2000 fails with 500012 and one at
        // 2600 passes.
        if (now - this.lastPreLoginTime < 1500L) {
            this.preLoginListener.onPreLoginFailure(ErrorInfo.format(500012, "预登陆频繁，请稍后再试"));
        } else {
            this.lastPreLoginTime = now;
            // Each init problem starts a silent initialize and fails this call at once, so the
            // caller has to call preLogin again later.
            if (this.initStatus == -2) {
                initializeSilently();
                this.preLoginListener.onPreLoginFailure(ErrorInfo.format(50001, "预登录，初始化未完成，请稍候"));
                return;
            }
            if (this.initStatus == -1) {
                initializeSilently();
                this.preLoginListener.onPreLoginFailure(this.lastErrorMessage);
                return;
            }
            if (this.initResponse == null) {
                initializeSilently();
                this.preLoginListener.onPreLoginFailure(ErrorInfo.format(50002, "初始化运营商参数为空"));
                return;
            }
            if (this.initResponse.operatorList == null || this.initResponse.operatorList.size() == 0) {
                initializeSilently();
                this.preLoginListener.onPreLoginFailure(ErrorInfo.format(50003, "初始化返回的参数为空"));
                return;
            }
            JSONObject networkState = NetworkInfo.getInstance(activity).getNetworkState(activity);
            String operator = networkState.optString("operatortype");
            String networkType = networkState.optString("networktype");
            // Maps the network's operator code to operatorType: 1 becomes 2, 2 becomes 3 and 3
            // becomes 1. Any other code leaves the previous operatorType.
            if (operator.equals("1")) {
                this.operatorType = "2";
            } else if (operator.equals("2")) {
                this.operatorType = "3";
            } else if (operator.equals("3")) {
                this.operatorType = "1";
            }
            // An operator code of "0" or a network type of "0" means pre-login cannot go ahead.
            if ("0".equals(operator) || networkType.equals("0")) {
                this.preLoginListener.onPreLoginFailure(ErrorInfo.format(81010, "预登录失败，不能识别运营商，移动网络未开启"));
                return;
            }
            // Passes the type-2 operator picked during init, which is still null if initialization
            // listed none.
            this.loginHandler.delegate.preLogin(activity, this.operatorInfo);
        }
    }

    public void setLogEnabled(Boolean enabled) {
        DebugConfig.debug = enabled;
    }

    public void setNetworkType(Integer networkType) {
        // Reads the stored context, so init must run first; a null networkType throws when it is
        // unboxed.
        NetworkInfo.getInstance(this.context).networkType = networkType.intValue();
    }
}
