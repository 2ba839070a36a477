// Stand-in for the Weibo open SDK (com.sina.weibo.sdk, not served by Maven Central): an error the
// Weibo app reports back for a share. Called members only.
package com.sina.weibo.sdk.common;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
