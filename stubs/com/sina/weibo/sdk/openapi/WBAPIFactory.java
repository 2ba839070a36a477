// Stand-in for the Weibo open SDK (com.sina.weibo.sdk, not served by Maven Central): makes the API
// object. The stand-in API registers an app key, checks that the Weibo app is installed, hands a
// share to it by an intent (text, and the image or video content URIs with read permission) and
// reads the outcome from the result intent the Weibo app returns. Called members only.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import java.util.ArrayList;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Activity activity) {
        return new WBAPI(activity.getApplicationContext());
    }

    static class WBAPI implements IWBAPI {
        static final String TAG = "WBAPI";
        static final String WEIBO_PACKAGE = "com.sina.weibo";
        /** Request code of the share activity; the outcome comes back to onActivityResult. */
        static final int REQUEST_CODE_SHARE = 10001;
        /** Result extras the Weibo app returns: 0 done, 1 cancelled, other codes are errors. */
        static final String EXTRA_RESP_CODE = "_weibo_resp_errcode";
        static final String EXTRA_RESP_MSG = "_weibo_resp_errstr";

        private final Context context;
        private boolean logEnabled = true;
        private AuthInfo authInfo;

        WBAPI(Context context) {
            this.context = context;
        }

        @Override
        public void setLoggerEnable(boolean enable) {
            logEnabled = enable;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
            if (authInfo == null || authInfo.getAppKey() == null || authInfo.getAppKey().isEmpty()) {
                listener.onInitFailure(new IllegalArgumentException("app key is empty"));
                return;
            }
            this.authInfo = authInfo;
            listener.onInitSuccess();
        }

        @Override
        public boolean isWBAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * The clientOnly argument is ignored here, so the share goes only to the Weibo app; in the
         * Weibo SDK, false lets the share fall back to a web page when the app is missing.
         */
        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            if (authInfo == null || message == null) {
                log("shareMessage: app not registered or no message");
                return;
            }
            ArrayList<Uri> streams = new ArrayList<>();
            String type = "text/plain";
            if (message.multiImageObject != null && message.multiImageObject.imageList != null
                    && !message.multiImageObject.imageList.isEmpty()) {
                streams.addAll(message.multiImageObject.imageList);
                type = "image/*";
            } else if (message.videoSourceObject != null && message.videoSourceObject.videoPath != null) {
                streams.add(message.videoSourceObject.videoPath);
                type = "video/*";
            }
            Intent intent = new Intent(streams.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            intent.setPackage(WEIBO_PACKAGE);
            intent.setType(type);
            if (message.textObject != null && message.textObject.text != null) {
                intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
            }
            if (streams.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
            } else if (streams.size() > 1) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            }
            if (!streams.isEmpty()) {
                ClipData clip = ClipData.newRawUri("", streams.get(0));
                for (int i = 1; i < streams.size(); i++) {
                    clip.addItem(new ClipData.Item(streams.get(i)));
                }
                intent.setClipData(clip);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (message.superGroupObject != null) {
                intent.putExtra("sg_name", message.superGroupObject.sgName);
                intent.putExtra("sec_name", message.superGroupObject.secName);
            }
            intent.putExtra("app_key", authInfo.getAppKey());
            intent.putExtra("app_package", activity.getPackageName());
            try {
                activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
            } catch (ActivityNotFoundException e) {
                log("shareMessage: Weibo app cannot take the share: " + e);
            }
        }

        @Override
        public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            // Only shares are used: there is no authorization in progress to complete.
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (data == null || !data.hasExtra(EXTRA_RESP_CODE)) {
                return;
            }
            int code = data.getIntExtra(EXTRA_RESP_CODE, -1);
            if (code == 0) {
                callback.onComplete();
            } else if (code == 1) {
                callback.onCancel();
            } else {
                callback.onError(new UiError(code, data.getStringExtra(EXTRA_RESP_MSG), null));
            }
        }

        private void log(String msg) {
            if (logEnabled) Log.d(TAG, msg);
        }
    }
}
