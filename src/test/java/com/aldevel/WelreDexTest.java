/*
 * End-to-end checks of the screenshot and pop-up flows against the local backend. A screenshot is
 * simulated by inserting a row into the media store and idling the main looper so the observer
 * reacts; the tests then check toasts, the latest dialog and what the backend received.
 * Permissions, connectivity and overlay ability are set through Robolectric shadows before each
 * flow, and the pop-up tests restart the SDK with a registration that carries a message.
 */
package com.aldevel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.aldevel.stubs.Backend;
import com.aldevel.util.Constants;
import com.aldevel.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WelreDexTest extends AppTestCase {

    /**
     * DATE_ADDED is in seconds, so the milliseconds are divided by 1000; the newest-first query
     * then finds this row.
     */
    private void insertImage(String path) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Lets the change notification, and anything it posts, run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestDialog() {
        // Null when no alert dialog has been shown yet.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void eachNewScreenshotOffersTheDialogThatSendsItsReport() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A camera photo has no "screenshot" in its path, so no dialog follows.
        insertImage("/sdcard/DCIM/Camera/photo.jpg");
        assertNull(latestDialog());

        insertImage("/sdcard/Pictures/Screenshots/Screenshot_1.png");
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Button is cut off");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the asynchronous upload to reach the backend.
        await(() -> backend.received("api-screenshots-upload").size() == 1);

        // A lower-case file name still matches, and it is a new path, so a second dialog appears.
        insertImage("/sdcard/Pictures/screenshot_2.png");
        AlertDialog second = latestDialog();
        // Cancel sends nothing, which the count of one below confirms.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !second.isShowing());

        List<Map<String, List<String>>> reports = backend.received("api-screenshots-upload");
        assertEquals(1, reports.size());
        Map<String, List<String>> report = reports.get(0);
        assertEquals("Button is cut off", Backend.first(report, "screenshotComment"));
        // imageName is the last path segment, as Util.getFileName takes it.
        assertEquals("Screenshot_1.png", Backend.first(report, "imageName"));
        // amazonPath is the base path plus the file name, as Util.getAmazonPath builds it.
        assertEquals("https://s3.amazonaws.com/example-bucket/androiduploads/Screenshot_1.png",
                Backend.first(report, "amazonPath"));
        // Not landscape is sent as "0".
        assertEquals("0", Backend.first(report, "landscape"));
    }

    @Test
    public void screenshotWithoutConnectionOnlyToasts() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no active network, NetworkManager reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        insertImage("/sdcard/Pictures/Screenshots/Screenshot_3.png");

        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(latestDialog());
    }

    @Test
    public void screenshotWithoutStoragePermissionToasts() throws Exception {
        // WRITE_EXTERNAL_STORAGE is not granted here, so the permission toast is expected and no
        // dialog.
        insertImage("/sdcard/Pictures/Screenshots/Screenshot_4.png");

        assertEquals(app.getString(R.string.write_permissio), ShadowToast.getTextOfLatestToast());
        assertNull(latestDialog());
    }

    private void restartWithPopUpMessage() throws Exception {
        // Forgets the dialogs shown so far, so latestDialog only sees what this restart shows.
        ShadowDialog.reset();
        // Registers the token again with a pop-up message before the new login.
        backend.register(TOKEN, "Demo organization", "7", true, "New version out");
        restart();
        await(() -> Constants.organizationName != null);
        // One more idle, so work posted after the login reply runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popUpMessageShowsUntilDontShowAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Overlay ability is needed, because DialogFactory shows its dialogs as overlay windows.
        ShadowSettings.setCanDrawOverlays(true);

        restartWithPopUpMessage();
        AlertDialog dialog = latestDialog();
        assertEquals("New version out", shadowOf(dialog).getMessage());
        assertEquals(0, Preferences.getUseCount(app));
        // The negative button is "don't show again", which stores false under the pop-up flag.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        restartWithPopUpMessage();
        // The same message no longer shows after the next restart.
        assertNull(latestDialog());
    }

    @Test
    public void popUpMessageNeedsStorageAndOverlayPermissions() throws Exception {
        // The first run lacks storage permission and the second lacks overlay ability; either one
        // alone keeps the pop-up from showing.
        ShadowSettings.setCanDrawOverlays(true);
        restartWithPopUpMessage();
        assertNull(latestDialog());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(false);
        restartWithPopUpMessage();
        assertNull(latestDialog());
    }
}
