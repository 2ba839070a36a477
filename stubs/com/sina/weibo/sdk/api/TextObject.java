// Stand-in for the Weibo open SDK (com.sina.weibo.sdk, not served by Maven Central): the text part of
// a share message. Called members only.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
