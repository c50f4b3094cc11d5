/*
 * Keeps the running Application in a static field and builds the shared CiPrefs store in onCreate,
 * so other code reaches both through static getters; the id, secret and salt strings are read from
 * resources on each call.
 */
package com.lorrono.ci;

import android.app.Application;

/**
 * @description: application, holds the prefs and the app's signing settings
 **/
public class CiApplication extends Application {

    private static CiApplication instance;

    private static CiPrefs prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics stay null until the platform calls onCreate, so getInstance and getPrefs
        // return null before that.
        instance = this;
        prefs = new CiPrefs(this);
    }

    public static CiApplication getInstance() {
        return instance;
    }

    public static CiPrefs getPrefs() {
        return prefs;
    }

    public String getAppId() {
        return getString(R.string.app_id);
    }

    public String getAppSecret() {
        return getString(R.string.app_secret);
    }

    public String getMd5Salt() {
        return getString(R.string.md5_salt);
    }
}
