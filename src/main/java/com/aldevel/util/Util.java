/*
 * Static helpers for the screen orientation, file names taken from paths, the remote path of a
 * file, and setting the shared organization in Constants.
 */
package com.aldevel.util;

import android.content.Context;
import android.content.res.Configuration;

import com.aldevel.net.Urls;

public class Util {

    public static boolean isLandscape(Context context) {
        // Anything but landscape, square or undefined included, counts as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The last segment of a path: "/sdcard/Pictures/Screenshots/a.png" gives "a.png".
     */
    public static String getFileName(String path) {
        // A path without a slash comes back whole, since lastIndexOf gives -1 and substring then
        // starts at 0.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Where the file is kept in the amazon bucket, under its file name.
     */
    public static String getAmazonPath(String path) {
        return Urls.BASE_AMAZON_PATH + "/" + getFileName(path);
    }

    public static void updateOrganization(String organizationName, String organizationId) {
        Constants.organizationName = organizationName;
        // Passing nulls clears both, as the tests do after each run.
        Constants.organizationId = organizationId;
    }
}
