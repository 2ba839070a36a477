// Stand-in for the Douyin open SDK's config (its renamed class v2.DouYinConfig, not served by
// Maven Central): the client key the app registers with. Called members only.
package v2;

public class DouYinConfig {
    public final String clientKey;

    public DouYinConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
