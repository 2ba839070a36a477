// Stand-in for the carrier one-tap login SDK's callback TokenCallback (com.rich.oauth, not served by
// Maven Central). Called members only.
package com.rich.oauth.callback;

/** Result of RichAuth.login, the carrier token or the error as JSON text. */
public interface TokenCallback {
    void onTokenSuccessResult(String token, String carrier);
    void onTokenFailureResult(String errorMsg);
}
