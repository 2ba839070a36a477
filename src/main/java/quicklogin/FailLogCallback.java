/*
 * Records log-upload outcomes in stored preferences. A "103000" result clears logFailTimes and
 * logCloseTime. Any other result counts a failure, but only when logFailWindow and logFailLimit
 * are both nonzero.
 */
package quicklogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FailLogCallback implements ResultCallback {
    public final SdkConfigStore sdkConfig;

    public FailLogCallback(SdkConfigStore sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    @Override
    public void onResult(String resultCode, String desc, JSONObject data) {
        SdkConfig config = sdkConfig.core.getConfig();
        Map<String, Object> prefs = new HashMap<>();
        if (resultCode.equals("103000")) {
            prefs.put("logFailTimes", 0);
            prefs.put("logCloseTime", 0L);
        } else if (config.logFailWindow != 0 && config.logFailLimit != 0) {
            int failTimes = SdkFactory.getInt("logFailTimes", 0);
            failTimes++;
            if (failTimes < config.logFailLimit) {
                prefs.put("logFailTimes", failTimes);
            } else {
                prefs.put("logFailTimes", 0);
                prefs.put("logCloseTime", System.currentTimeMillis());
            }
        }

        SdkFactory.putAll(prefs);
    }
}
