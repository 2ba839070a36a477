// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, not served by Maven Central): a hashtag placed
// in a share's title at an offset. Called members only.
package com.bytedance.sdk.open.aweme.base.openentity;

public class HashtagTitleMarker {
    public String name;
    public int start;
}
