// Stand-in for the carrier one-tap login SDK's callback AuthPageInListener (com.rich.oauth, not served by
// Maven Central). Called members only.
package com.rich.oauth.callback;

import org.json.JSONObject;

/** Tells whether the one-tap authorization page could be shown. */
public interface AuthPageInListener {
    void onAuthPageInSuccess(JSONObject jsonObj);
    void onAuthPageInFailure(JSONObject jsonObj);
}
