// Stand-in for the Weibo open SDK (com.sina.weibo.sdk, not served by Maven Central): outcome of a
// share, given by IWBAPI.doResultIntent. Called members only.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onCancel();

    void onError(UiError error);
}
