// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, not served by Maven Central): the video of a
// note, as a content URI. Called members only.
package com.xingin.xhssharesdk.model.sharedata;

import android.net.Uri;

public class XhsVideoResourceBean {
    public final Uri uri;

    public XhsVideoResourceBean(Uri uri) {
        this.uri = uri;
    }
}
