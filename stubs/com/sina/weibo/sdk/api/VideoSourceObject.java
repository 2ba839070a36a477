// Stand-in for the Weibo open SDK (com.sina.weibo.sdk, not served by Maven Central): the video of a
// share message, as a content URI the Weibo app may read. Called members only.
package com.sina.weibo.sdk.api;

import android.net.Uri;

public class VideoSourceObject {
    public Uri videoPath;
}
