/*
 * Detects screenshots by watching the external images table. The constructor registers this
 * observer itself. Each change queries for the newest image path, and a path that looks like a
 * screenshot is reported once to the listener as a file Uri. A missing storage permission is
 * reported as a failure instead.
 */
package com.aldevel.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Watches the media store's images and reports each new screenshot once. Registering with the
 * content resolver keeps it alive.
 */
public class ScreenShotObserver extends ContentObserver {

    private final Context context;
    private final OnScreenShotListener listener;
    /**
     * Paths already reported. add returns false for a repeat, so later changes while the same
     * image is still the newest do not report it again.
     */
    private final Set<String> reported = new HashSet<>();

    public ScreenShotObserver(Context context, OnScreenShotListener listener) {
        // With a null handler, onChange is called directly on the notifying thread rather than
        // posted to a looper.
        super(null);
        this.context = context;
        this.listener = listener;
        // true also delivers changes to descendant uris, such as a single inserted image row.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    /**
     * Reads the newest image; a path with "screenshot" in a folder or file name, in any case, is a
     * screenshot.
     */
    @Override
    public void onChange(boolean selfChange) {
        String path = null;
        try {
            // Only the DATA column, newest DATE_ADDED first, so the first row is the latest image.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            // No storage permission: the media store can't be read.
            listener.onScreenshotFailed();
            return;
        }

        // A case-insensitive substring test anywhere in the path:
        // "/sdcard/Pictures/Screenshots/Screenshot_1.png" and "/sdcard/Pictures/screenshot_2.png"
        // match, "/sdcard/DCIM/Camera/photo.jpg" does not.
        if (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot") && reported.add(path)) {
            listener.onScreenshotTaken(Uri.fromFile(new File(path)));
        }
    }
}
