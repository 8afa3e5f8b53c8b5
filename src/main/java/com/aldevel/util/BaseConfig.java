/*
 * Reads the app token from the manifest meta-data once and keeps it in a static field for
 * getToken. init must run first, or getToken returns null.
 */
package com.aldevel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Holds the app's token, read once from the meta-data of the app's manifest.
 */
public class BaseConfig {

    private static final String TOKEN_KEY = "com.aldevel.TOKEN";

    private static String token;

    /**
     * Leaves token null when the manifest has no meta-data or no entry under TOKEN_KEY. A missing
     * package is only logged and keeps any earlier value.
     */
    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            token = info.metaData != null ? info.metaData.getString(TOKEN_KEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("BaseConfig", "No application info", e);
        }
    }

    public static String getToken() {
        return token;
    }
}
