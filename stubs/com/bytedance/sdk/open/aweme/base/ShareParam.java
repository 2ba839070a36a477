// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, not served by Maven Central): the text of a
// share (its title with hashtags). Called members only.
package com.bytedance.sdk.open.aweme.base;

public class ShareParam {
    public TitleObject titleObject;
}
