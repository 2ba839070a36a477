/*
 * On a "103000" result, saves the returned data to the session, stores the config version string,
 * reloads sdkConfig and hands it to the listener. Exceptions are printed and swallowed.
 */
package quicklogin;

import org.json.JSONObject;

public class SdkConfigCallback implements ResultCallback {
    public final QuickLoginSession session;

    public SdkConfigCallback(QuickLoginSession session) {
        this.session = session;
    }

    @Override
    public void onResult(String resultCode, String desc, JSONObject data) {
        try {
            if ("103000".equals(resultCode)) {
                session.saveConfig(data);
                SdkFactory.putString("sdk_config_version", "quick_login_android_5.9.7.1");
                session.sdkConfig = session.loadConfig();
                if (session.listener != null) {
                    ((SdkConfigListener) session.listener).config = session.sdkConfig;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs for every result code, including after a caught exception.
        QuickLoginSession.notifyListener(session, false);
    }
}
