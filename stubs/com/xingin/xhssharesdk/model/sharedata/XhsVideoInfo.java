// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, not served by Maven Central): the video of a
// note and its cover image. Called members only.
package com.xingin.xhssharesdk.model.sharedata;

public class XhsVideoInfo {
    public final XhsVideoResourceBean video;
    public final XhsImageResourceBean cover;

    public XhsVideoInfo(XhsVideoResourceBean video, XhsImageResourceBean cover) {
        this.video = video;
        this.cover = cover;
    }
}
