/*
 * Keeps the application context in a static field set in onCreate, so code without a Context can
 * reach it; getAppContext returns null before that runs.
 */
package com.zalremex.enabledisablespeaker.helpers;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
