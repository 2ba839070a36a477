// Stand-in for the carrier one-tap login SDK's callback InitCallback (com.rich.oauth, not served by
// Maven Central). Called members only.
package com.rich.oauth.callback;

/** Result of RichAuth.init. */
public interface InitCallback {
    void onInitSuccess();
    void onInitFailure(String errorMsg);
}
