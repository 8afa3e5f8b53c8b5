/*
 * A lazily created singleton that holds one activity, replaced by each setRunningActivity call.
 */
package com.aldevel.util;

import android.app.Activity;

/**
 * Holds the activity that registered last with WelreDexManager.
 */
public class CurrentActivity {

    private static CurrentActivity instance;

    private Activity runningActivity;

    public static CurrentActivity getInstance() {
        // Created on first use, then kept for the life of the process.
        if (instance == null) {
            instance = new CurrentActivity();
        }
        return instance;
    }

    public void setRunningActivity(Activity runningActivity) {
        this.runningActivity = runningActivity;
    }
}
