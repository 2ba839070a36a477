// Stand-in for the Douyin open SDK's API object (its renamed interface w2.DouYinOpenApi, not
// served by Maven Central): whether the Douyin app is installed and can share, the share calls of
// ShareClient, and reading the answer the Douyin app sends back. Called members only.
package w2;

import android.content.Intent;
import api.ShareClient;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public interface DouYinOpenApi extends ShareClient {
    boolean isAppInstalled();

    boolean isAppSupportShare();

    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
