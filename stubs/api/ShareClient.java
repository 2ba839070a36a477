// Stand-in for the Douyin open SDK's share API (its renamed interface api.ShareClient, not served
// by Maven Central): what the installed Douyin app supports, and sending a share to it.
// Called members only.
package api;

import com.bytedance.sdk.open.aweme.share.Share;
import request.LoginCallback;

public interface ShareClient {
    boolean isContactsSupported();

    boolean isPublishSupported();

    boolean sendToContacts(LoginCallback request);

    boolean sendToPublish(Share.Request request);
}
