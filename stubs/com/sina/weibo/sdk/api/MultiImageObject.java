// Stand-in for the Weibo open SDK (com.sina.weibo.sdk, not served by Maven Central): the images of a
// share message, as content URIs the Weibo app may read. Called members only.
package com.sina.weibo.sdk.api;

import android.net.Uri;
import java.util.ArrayList;

public class MultiImageObject {
    public ArrayList<Uri> imageList;
}
