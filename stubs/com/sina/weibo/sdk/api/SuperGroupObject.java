// Stand-in for the Weibo open SDK (com.sina.weibo.sdk, not served by Maven Central): the super topic
// (and its section) a share message is posted to. Called members only.
package com.sina.weibo.sdk.api;

public class SuperGroupObject {
    public String sgName;
    public String secName;
}
