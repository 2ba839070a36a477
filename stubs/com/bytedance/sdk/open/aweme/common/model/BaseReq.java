// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, not served by Maven Central): the base of a
// request to the Douyin app; callerLocalEntry names the activity the answer comes back to.
// Called members only.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public String callerLocalEntry;
}
