// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, not served by Maven Central):
// registers the app key, then hands a note to the Xiaohongshu app by an intent (title, text and
// the image or video content URIs with read permission) and reports the outcome to the share
// callback: success once the app has taken the note, an error when the note has no media, the app
// is not registered or the Xiaohongshu app cannot take it. Called members only.
package com.xingin.xhssharesdk.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;
import java.util.ArrayList;
import java.util.UUID;

/**
 * In this stub, registerApp stores the key, config and callback in static fields, and shareNote
 * fails until it has succeeded. shareNote then sends an explicit intent to the Xiaohongshu package
 * with read permission on the media URIs. Images win over video: image info with only null URIs
 * fails as an invalid note even when a video is set. Success is reported as soon as startActivity
 * returns. Every callback runs on the main thread, and with no share callback set a failure only
 * logs a warning.
 */
public class XhsShareSdk {
    private static final String TAG = "XhsShareSdk";
    /** Error codes given to the share callback. */
    public static final int ERROR_NOT_REGISTERED = -20400001;
    public static final int ERROR_INVALID_NOTE = -20400002;
    public static final int ERROR_APP_UNAVAILABLE = -20400004;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String appKey;
    private static XhsShareGlobalConfig config;
    private static XhsShareCallback shareCallback;

    public static void registerApp(Context context, String key, XhsShareGlobalConfig globalConfig,
                                   final XhsShareRegisterCallback callback) {
        if (key == null || key.isEmpty()) {
            handler.post(() -> callback.onError(-1, "appKey is empty", null));
            return;
        }
        appKey = key;
        config = globalConfig;
        handler.post(callback::onSuccess);
    }

    public static void setShareCallback(XhsShareCallback callback) {
        shareCallback = callback;
    }

    public static void shareNote(Context context, XhsNote note) {
        final String sessionId = UUID.randomUUID().toString();
        if (appKey == null) {
            fail(sessionId, ERROR_NOT_REGISTERED, "registerApp has not succeeded");
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        String type = null;
        if (note.getImageInfo() != null && note.getImageInfo().images != null) {
            for (XhsImageResourceBean bean : note.getImageInfo().images) {
                if (bean != null && bean.uri != null) uris.add(bean.uri);
            }
            type = "image/*";
        } else if (note.getVideoInfo() != null && note.getVideoInfo().video != null
                && note.getVideoInfo().video.uri != null) {
            uris.add(note.getVideoInfo().video.uri);
            type = "video/*";
        }
        if (uris.isEmpty()) {
            fail(sessionId, ERROR_INVALID_NOTE, "note has no image or video");
            return;
        }
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setPackage(XhsShareSdkTools.XHS_PACKAGE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TITLE, note.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, note.getContent());
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        ClipData clip = ClipData.newRawUri("", uris.get(0));
        for (int n = 1; n < uris.size(); n++) clip.addItem(new ClipData.Item(uris.get(n)));
        intent.setClipData(clip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_key", appKey);
        intent.putExtra("session_id", sessionId);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(sessionId, ERROR_APP_UNAVAILABLE, "Xiaohongshu cannot take the note: " + e.getMessage());
            return;
        }
        if (config != null && config.isEnableLog()) Log.d(TAG, "note handed to Xiaohongshu " + sessionId);
        final XhsShareCallback cb = shareCallback;
        if (cb != null) handler.post(() -> cb.onSuccess(sessionId));
    }

    private static void fail(final String sessionId, final int code, final String msg) {
        final XhsShareCallback cb = shareCallback;
        if (cb == null) {
            Log.w(TAG, msg);
            return;
        }
        handler.post(() -> {
            cb.onError(sessionId, code, msg, null);
            cb.onError2(sessionId, code, 0, msg, null);
        });
    }
}
