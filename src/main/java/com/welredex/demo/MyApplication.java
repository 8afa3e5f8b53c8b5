/*
 * Initializes the SDK once, when the process creates its Application object.
 */
package com.welredex.demo;

import android.app.Application;

import com.aldevel.WelreDex;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        WelreDex.init(this);
    }
}
