/*
 * Initialises the Facebook SDK with the application context when the app process starts, before
 * any activity is created.
 */
package com.zentetra.twentyonedays;

import android.app.Application;

import com.facebook.FacebookSdk;

public class TwentyOneDaysApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
