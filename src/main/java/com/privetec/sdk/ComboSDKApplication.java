package com.privetec.sdk;

import android.app.Application;
import android.content.Context;

import com.privetec.sdk.api.ComboSDK;

/**
 * The game's Application: hands the application hooks to the SDK, so that ComboSDK.json is read,
 * the modules load and the bus subscribers register before the first activity starts.
 */
public class ComboSDKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ComboSDK.getInstance().onApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ComboSDK.getInstance().onApplicationCreate(this);
    }
}
