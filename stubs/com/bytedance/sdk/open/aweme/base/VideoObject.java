// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, not served by Maven Central): videos to share,
// as content-URI strings the Douyin app may read. Called members only.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject implements MediaContent.IMediaObject {
    public ArrayList<String> mVideoPaths;
}
