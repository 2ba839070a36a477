// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (engine classes.jar, not served by
// Maven Central). Not an engine: it holds the game's current activity and prints each message sent
// to the Unity side on one line. Called members only.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The game's activity; UnityPlayerActivity sets it when it is created. */
    public static Activity currentActivity;

    private boolean rendering = true;

    /** Stops the game's rendering, as the player does when its activity pauses. */
    public void pause() {
        rendering = false;
    }

    public void resume() {
        rendering = true;
    }

    public boolean isRendering() {
        return rendering;
    }

    /** Sends a message to a method of a GameObject on the Unity side: here it prints one line. */
    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + "." + method + " " + msg);
        System.out.flush();
    }
}
