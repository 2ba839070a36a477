/*
 * Runs the Unity player activity as the game's main screen and forwards each overridden lifecycle,
 * result, permission, saved-state, key, back, configuration and focus callback to the ComboSDK
 * singleton, passing itself as the activity. Most callbacks let the superclass act first and then
 * notify the SDK, but onDestroy, onKeyDown and onBackPressed notify the SDK first. The public
 * rendering flag is the one piece of state: it is written from outside and read on each pause.
 */
package com.privetec.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.privetec.sdk.api.ComboSDK;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's main activity: the Unity player activity, passing each lifecycle callback to ComboSDK.
 */
public class ComboSDKMainActivity extends UnityPlayerActivity {

    /**
     * Set by ComboSDKAndroidWrapper before it opens SDK UI: when true, pausing under an SDK screen
     * keeps the game rendering instead of stopping it.
     */
    public boolean isKeepRenderingOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComboSDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ComboSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ComboSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isKeepRenderingOnPause) {
            // super.onPause pauses the Unity player, and resuming it straight away keeps the game
            // drawing behind an SDK screen. The flag keeps its value until it is changed, so every
            // later pause does the same.
            mUnityPlayer.resume();
        }
        ComboSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ComboSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ComboSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before the superclass tears the activity down, so the SDK's cleanup runs
        // first.
        ComboSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first started the
        // activity, and later readers would miss the new one.
        setIntent(intent);
        ComboSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ComboSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ComboSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        ComboSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ComboSDK.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees every key first, but only the superclass decides whether the key counts as
        // handled.
        ComboSDK.getInstance().onKeyDown(this, keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The SDK hears of the back press before the superclass handles it.
        ComboSDK.getInstance().onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ComboSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ComboSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }
}
