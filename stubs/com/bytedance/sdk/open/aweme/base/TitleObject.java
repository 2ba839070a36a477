// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, not served by Maven Central): a share's title
// and the hashtag markers in it. Called members only.
package com.bytedance.sdk.open.aweme.base;

import com.bytedance.sdk.open.aweme.base.openentity.HashtagTitleMarker;
import java.util.ArrayList;

public class TitleObject {
    public String title;
    public ArrayList<HashtagTitleMarker> markers = new ArrayList<>();

    public void addMarker(HashtagTitleMarker marker) {
        markers.add(marker);
    }
}
