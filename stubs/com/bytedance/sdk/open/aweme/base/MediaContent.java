// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, not served by Maven Central): the media of a
// share request (images or a video). Called members only.
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    /** The kinds of media a share can carry. */
    public interface IMediaObject {
    }

    public IMediaObject mMediaObject;
}
