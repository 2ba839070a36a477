// Stand-in for the Unity engine's com.unity3d.player.UnityPlayerActivity (engine classes.jar, not
// served by Maven Central): the plain activity a game's main activity extends. It renders nothing;
// it makes itself UnityPlayer.currentActivity, as the engine's player does when it starts, and
// pauses and resumes its player with the activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer();
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        if (UnityPlayer.currentActivity == this) {
            UnityPlayer.currentActivity = null;
        }
        super.onDestroy();
    }
}
