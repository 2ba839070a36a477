// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, not served by Maven Central): one image of a
// note, as a content URI. Called members only.
package com.xingin.xhssharesdk.model.sharedata;

import android.net.Uri;

public class XhsImageResourceBean {
    public final Uri uri;

    public XhsImageResourceBean(Uri uri) {
        this.uri = uri;
    }
}
