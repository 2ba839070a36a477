// Stand-in for the Weibo open SDK (com.sina.weibo.sdk, not served by Maven Central): the API object
// an app shares through. Called members only.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;

public interface IWBAPI {
    void setLoggerEnable(boolean enable);

    void registerApp(Context context, AuthInfo authInfo, SdkListener listener);

    boolean isWBAppInstalled();

    void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly);

    void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data);

    void doResultIntent(Intent data, WbShareCallback callback);
}
