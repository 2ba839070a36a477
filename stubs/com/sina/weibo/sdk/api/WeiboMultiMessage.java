// Stand-in for the Weibo open SDK (com.sina.weibo.sdk, not served by Maven Central): a share message
// with text, images or a video and a super topic. Called members only.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public MultiImageObject multiImageObject;
    public VideoSourceObject videoSourceObject;
    public SuperGroupObject superGroupObject;
}
