// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, not served by Maven Central): the base of an
// answer from the Douyin app. Called members only.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;
}
