// Stand-in for the Douyin open SDK's factory (its renamed class v2.DouYinApiFactory, not served by
// Maven Central). The API it makes looks for the Douyin app (or its lite edition), compares its
// version with what each kind of share needs, hands a share to it by an intent (title, hashtags
// and the media content URIs with read permission, plus the activity to answer to), and turns the
// answer intent the Douyin app sends to that activity into a response. Called members only.
package v2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.base.openentity.HashtagTitleMarker;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import java.util.ArrayList;
import request.LoginCallback;
import w2.DouYinOpenApi;

public class DouYinApiFactory {
    private static DouYinConfig config;

    public static boolean register(DouYinConfig douYinConfig) {
        if (douYinConfig == null || douYinConfig.clientKey == null || douYinConfig.clientKey.isEmpty()) {
            return false;
        }
        config = douYinConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new Api(activity.getApplicationContext(), config);
    }

    static class Api implements DouYinOpenApi {
        static final String TAG = "DouYinOpenApi";
        static final String[] PACKAGES = {"com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite"};
        static final String CONTACTS_MIN_VERSION = "11.4.0";
        static final String PUBLISH_MIN_VERSION = "14.8.0";
        /** Extras of the request and of the answer the Douyin app sends back. */
        static final String EXTRA_TYPE = "_aweme_open_sdk_params_type";
        static final String EXTRA_CLIENT_KEY = "_aweme_open_sdk_params_client_key";
        static final String EXTRA_CALLER_PACKAGE = "_aweme_open_sdk_params_caller_package";
        static final String EXTRA_CALLER_ENTRY = "_aweme_open_sdk_params_caller_local_entry";
        static final String EXTRA_STATE = "_aweme_open_sdk_params_state";
        static final String EXTRA_HASHTAGS = "_aweme_open_sdk_params_hashtags";
        static final String EXTRA_PUBLISH = "_aweme_open_sdk_params_share_to_publish";
        static final String EXTRA_NEW_SHARE = "_aweme_open_sdk_params_new_share";
        static final String EXTRA_ERROR_CODE = "_aweme_open_sdk_params_error_code";
        static final String EXTRA_SUB_ERROR_CODE = "_aweme_open_sdk_params_sub_error_code";
        static final String EXTRA_ERROR_MSG = "_aweme_open_sdk_params_error_msg";
        static final String TYPE_SHARE = "share";
        static final String TYPE_CONTACT = "share_to_contact";

        private final Context context;
        private final DouYinConfig config;

        Api(Context context, DouYinConfig config) {
            this.context = context;
            this.config = config;
        }

        private PackageInfo installed() {
            for (String pkg : PACKAGES) {
                try {
                    return context.getPackageManager().getPackageInfo(pkg, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            return null;
        }

        private boolean installedAtLeast(String minVersion) {
            PackageInfo info = installed();
            return info != null && compareVersions(info.versionName, minVersion) >= 0;
        }

        static int compareVersions(String a, String b) {
            String[] x = a == null ? new String[0] : a.split("\\.");
            String[] y = b.split("\\.");
            for (int n = 0; n < Math.max(x.length, y.length); n++) {
                int p = n < x.length ? parse(x[n]) : 0;
                int q = n < y.length ? parse(y[n]) : 0;
                if (p != q) return Integer.compare(p, q);
            }
            return 0;
        }

        private static int parse(String s) {
            try {
                return Integer.parseInt(s.replaceAll("\\D.*", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public boolean isAppInstalled() {
            return installed() != null;
        }

        @Override
        public boolean isAppSupportShare() {
            // In this stub any installed Douyin app counts as able to share, with no version
            // check, unlike the Douyin open SDK, which also checks that the installed version
            // supports its share API.
            return isAppInstalled();
        }

        @Override
        public boolean isContactsSupported() {
            return installedAtLeast(CONTACTS_MIN_VERSION);
        }

        @Override
        public boolean isPublishSupported() {
            return installedAtLeast(PUBLISH_MIN_VERSION);
        }

        @Override
        public boolean sendToContacts(LoginCallback request) {
            if (request == null) return false;
            Intent intent = shareIntent(request.mediaContent, request.callerLocalEntry, TYPE_CONTACT);
            return intent != null && send(intent);
        }

        @Override
        public boolean sendToPublish(Share.Request request) {
            if (request == null) return false;
            Intent intent = shareIntent(request.d, request.callerLocalEntry, TYPE_SHARE);
            if (intent == null) return false;
            ShareParam param = request.j;
            if (param != null && param.titleObject != null) {
                intent.putExtra(Intent.EXTRA_TEXT, param.titleObject.title);
                ArrayList<String> tags = new ArrayList<>();
                for (HashtagTitleMarker marker : param.titleObject.markers) {
                    if (marker.name != null) tags.add(marker.name);
                }
                intent.putStringArrayListExtra(EXTRA_HASHTAGS, tags);
            }
            intent.putExtra(EXTRA_STATE, request.i);
            intent.putExtra(EXTRA_PUBLISH, request.b);
            intent.putExtra(EXTRA_NEW_SHARE, request.k);
            return send(intent);
        }

        /** The share intent for the installed Douyin app, or null when there is nothing to send. */
        private Intent shareIntent(MediaContent media, String callerLocalEntry, String type) {
            PackageInfo info = installed();
            if (info == null || config == null) {
                Log.w(TAG, "share: Douyin not installed or SDK not registered");
                return null;
            }
            ArrayList<String> paths = null;
            String mime = null;
            if (media != null && media.mMediaObject instanceof ImageObject) {
                paths = ((ImageObject) media.mMediaObject).mImagePaths;
                mime = "image/*";
            } else if (media != null && media.mMediaObject instanceof VideoObject) {
                paths = ((VideoObject) media.mMediaObject).mVideoPaths;
                mime = "video/*";
            }
            if (paths == null || paths.isEmpty()) {
                Log.w(TAG, "share: no media to share");
                return null;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : paths) uris.add(Uri.parse(path));
            Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            intent.setPackage(info.packageName);
            intent.setType(mime);
            if (uris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            ClipData clip = ClipData.newRawUri("", uris.get(0));
            for (int n = 1; n < uris.size(); n++) clip.addItem(new ClipData.Item(uris.get(n)));
            intent.setClipData(clip);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_CLIENT_KEY, config.clientKey);
            intent.putExtra(EXTRA_CALLER_PACKAGE, context.getPackageName());
            intent.putExtra(EXTRA_CALLER_ENTRY, callerLocalEntry);
            return intent;
        }

        private boolean send(Intent intent) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "share: Douyin app cannot take the share: " + e);
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
            BaseResp resp;
            if (TYPE_SHARE.equals(type)) {
                Share.Response r = new Share.Response();
                r.subErrorCode = intent.getIntExtra(EXTRA_SUB_ERROR_CODE, 0);
                r.state = intent.getStringExtra(EXTRA_STATE);
                resp = r;
            } else if (TYPE_CONTACT.equals(type)) {
                resp = new ShareResp();
            } else {
                handler.onErrorIntent(intent);
                return false;
            }
            resp.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            String msg = intent.getStringExtra(EXTRA_ERROR_MSG);
            resp.errorMsg = msg == null ? "" : msg;
            handler.onResp(resp);
            return true;
        }
    }
}
