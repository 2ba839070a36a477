// Stand-in for the Weibo open SDK (com.sina.weibo.sdk, not served by Maven Central): result of
// IWBAPI.registerApp. Called members only.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
