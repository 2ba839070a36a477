// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink, not served by Maven Central): a rewarded
// video ad. Not an ad network: load succeeds once the SDK has been started with an app id and key
// and a placement id is given (else it fails with the SDK's error code), and show plays the loaded
// ad at once, so the listener gets play start, click, play end, reward and close in that order, on
// the main thread. An ad plays once; show before a load has finished fails. Called members only.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private static final String TAG = "ATRewardVideoAd";
    /** The stand-in serves its own ads: no ad network, no auction price. */
    private static final int NETWORK_FIRM_ID = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;
    private boolean loading;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.d(TAG, "entryAdScenario " + placementId + " " + scenarioId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (ready || loading) return;
        loading = true;
        handler.post(() -> {
            loading = false;
            AdError error = null;
            if (!ATSDK.isInited()) {
                error = new AdError("2002", "SDK not initialized: app id or app key is empty");
            } else if (placementId == null || placementId.isEmpty()) {
                error = new AdError("3001", "placement id is empty");
            }
            if (error != null) {
                if (listener != null) listener.onRewardedVideoAdFailed(error);
                return;
            }
            ready = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ATShowConfig config) {
        final ATRewardVideoListener l = listener;
        final ATAdInfo info = new ATAdInfo(NETWORK_FIRM_ID, "standin_" + placementId, 0.0, "CNY");
        if (!ready) {
            handler.post(() -> {
                if (l != null) l.onRewardedVideoAdPlayFailed(new AdError("4006", "ad is not ready"), info);
            });
            return;
        }
        ready = false;
        Log.d(TAG, "show " + placementId + " scenario=" + (config == null ? null : config.scenarioId)
                + " ext=" + (config == null ? null : config.showCustomExt));
        if (l == null) return;
        handler.post(() -> l.onRewardedVideoAdPlayStart(info));
        handler.post(() -> l.onRewardedVideoAdPlayClicked(info));
        handler.post(() -> l.onRewardedVideoAdPlayEnd(info));
        handler.post(() -> l.onReward(info));
        handler.post(() -> l.onRewardedVideoAdClosed(info));
    }
}
