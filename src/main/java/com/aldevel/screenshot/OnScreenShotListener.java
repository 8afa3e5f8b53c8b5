/*
 * The two outcomes of screenshot detection: the file Uri of a new screenshot, or a media store
 * that could not be read.
 */
package com.aldevel.screenshot;

import android.net.Uri;

/**
 * Told by ScreenShotObserver of each new screenshot, or that the media store could not be read.
 */
public interface OnScreenShotListener {

    void onScreenshotTaken(Uri uri);

    void onScreenshotFailed();
}
