// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, not served by Maven Central): the publish-share
// request (its fields keep the SDK's short names: j the text, i the state, d the media, b publish
// directly, k the new share flow) and its answer. Called members only.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static class Request extends BaseReq {
        public ShareParam j;
        public String i;
        public MediaContent d;
        public boolean b;
        public boolean k;
    }

    public static class Response extends BaseResp {
        public int subErrorCode;
        public String state;
    }
}
