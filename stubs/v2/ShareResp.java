// Stand-in for the Douyin open SDK's answer to a share to a contact (its renamed class
// v2.ShareResp, not served by Maven Central). Called members only.
package v2;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class ShareResp extends BaseResp {
}
