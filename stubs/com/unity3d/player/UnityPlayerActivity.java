// Stand-in for the Unity engine's com.unity3d.player.UnityPlayerActivity (engine classes.jar, not
// served by Maven Central): the plain activity a game's main activity extends. It renders nothing;
// it makes itself UnityPlayer.currentActivity, as the engine's player does when it starts.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (UnityPlayer.currentActivity == this) {
            UnityPlayer.currentActivity = null;
        }
        super.onDestroy();
    }
}
