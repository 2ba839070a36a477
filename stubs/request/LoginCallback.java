// Stand-in for the Douyin open SDK's request to share to a contact (its renamed class
// request.LoginCallback, not served by Maven Central): the media to send and the activity the
// answer comes back to. Called members only.
package request;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;

public class LoginCallback extends BaseReq {
    public MediaContent mediaContent;
}
