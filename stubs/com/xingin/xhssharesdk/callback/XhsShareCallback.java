// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, not served by Maven Central): the outcome of
// XhsShareSdk.shareNote. Called members only.
package com.xingin.xhssharesdk.callback;

public interface XhsShareCallback {
    void onSuccess(String sessionId);

    void onError(String sessionId, int errorCode, String errorMessage, Throwable exception);

    void onError2(String sessionId, int errorCode, int subErrorCode, String errorMessage, Throwable exception);
}
