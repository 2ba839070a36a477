// Stand-in for the carrier one-tap login SDK's callback AuthLoginClickListener (com.rich.oauth, not served by
// Maven Central). Called members only.
package com.rich.oauth.callback;

import android.content.Context;
import org.json.JSONObject;

/** Called when the user taps the one-tap login button and when that step ends. */
public interface AuthLoginClickListener {
    void onLoginClickStart(Context context, JSONObject jsonObj);
    void onLoginClickComplete(Context context, JSONObject jsonObj);
}
