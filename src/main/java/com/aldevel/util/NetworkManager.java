/*
 * Tells whether a connected network exists. Each getInstance builds a new object around the
 * context's connectivity service.
 */
package com.aldevel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    private final ConnectivityManager connectivityManager;

    private NetworkManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Reads the context's connectivity service each time, so no stale context is kept.
     */
    public static NetworkManager getInstance(Context context) {
        return new NetworkManager(context);
    }

    /**
     * No active network gives false, and so does one that exists but is still connecting.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
