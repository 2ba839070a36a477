// Stand-in for the carrier one-tap login SDK's authorization page (not served by Maven Central):
// the screen RichAuth.login opens; RichAuth fills it from the app's config.
package com.cmic.gen.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import com.rich.oauth.core.RichAuth;

public class GenLoginAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RichAuth.getInstance().onAuthPageCreated(this);
    }
}
