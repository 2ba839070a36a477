// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink, not served by Maven Central): starts the ad SDK
// with the app id and key. Called members only.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    private static final String TAG = "ATSDK";
    private static boolean networkLogDebug;
    private static final Map<String, Object> customMap = new HashMap<>();
    private static String appId;
    private static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static String getSDKVersionName() {
        return "standin";
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap.clear();
        if (map != null) customMap.putAll(map);
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
        if (networkLogDebug) Log.d(TAG, "init appId=" + id + " customMap=" + customMap);
    }

    /** True once init has been given an app id and key. */
    public static boolean isInited() {
        return appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }
}
