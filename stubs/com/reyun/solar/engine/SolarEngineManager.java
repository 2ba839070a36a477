// Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine, not served by Maven
// Central). Analytics stand-in: nothing is sent anywhere; it records each tracked event with the
// super properties and account id it would carry, as one log line (tag "SolarEngine"). Events
// tracked before initialize are recorded too, as the SDK queues them. Called members only.
package com.reyun.solar.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import java.util.LinkedHashMap;
import java.util.Map;

public class SolarEngineManager {
    private static final String TAG = "SolarEngine";
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    private final Map<String, String> superProperties = new LinkedHashMap<>();
    private String appKey;
    private String accountId;
    private boolean initialized;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config,
                           final OnInitializationCallback callback) {
        final int code = appKey == null || appKey.isEmpty() ? 101 : 0;
        if (code == 0) {
            this.appKey = appKey;
            initialized = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onInitializationCompleted(code));
    }

    public void setSuperProperties(Context context, String key, String value) {
        superProperties.put(key, value);
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void trackAppLogin(SELoginEventModel model) {
        record("_appLogin", model);
    }

    public void trackAppRegister(SERegisterEventModel model) {
        record("_appReg", model);
    }

    public void trackPurchase(SEPurchaseEventModel model) {
        record("_appPur", model);
    }

    public void trackAdImpression(SEAdImpEventModel model) {
        record("_appImp", model);
    }

    public void trackAdClick(SEAdClickEventModel model) {
        record("_appClick", model);
    }

    private void record(String name, Object model) {
        String line = name + " " + model + " account=" + accountId + " super=" + superProperties
                + (initialized ? "" : " (queued before initialize)");
        Log.i(TAG, line);
    }
}
