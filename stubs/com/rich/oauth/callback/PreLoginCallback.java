// Stand-in for the carrier one-tap login SDK's callback PreLoginCallback (com.rich.oauth, not served by
// Maven Central). Called members only.
package com.rich.oauth.callback;

/** Result of RichAuth.preLogin, the carrier's pre-fetch of the phone number. */
public interface PreLoginCallback {
    void onPreLoginSuccess();
    void onPreLoginFailure(String errorMsg);
}
