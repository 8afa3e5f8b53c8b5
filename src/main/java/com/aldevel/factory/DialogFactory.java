/*
 * Builds and shows the SDK's two alert dialogs and ties their buttons to side effects. The
 * screenshot dialog collects a comment and queues an upload through RestClient, with LogCallback
 * only logging the reply. The pop-up dialog can switch off future pop-ups in Preferences. Both
 * pass through show, which sets an overlay window type first, so a dialog can appear without an
 * activity window of its own.
 */
package com.aldevel.factory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;
import android.widget.EditText;

import com.aldevel.R;
import com.aldevel.data.ScreenShotInfo;
import com.aldevel.net.LogCallback;
import com.aldevel.net.RestClient;
import com.aldevel.util.Preferences;

/**
 * Builds the SDK's dialogs. WelreDex hands in the application context, so each dialog is an
 * overlay window, which needs the overlay permission.
 */
public class DialogFactory {

    /**
     * Send uploads the screenshot's info with the typed comment; Cancel sends nothing.
     */
    public void showScreenShotAlertDialog(Context context, final ScreenShotInfo info) {
        // Only read when Send is pressed, so the text typed last is what gets uploaded.
        final EditText comment = new EditText(context);
        comment.setHint(R.string.screenshot_comment);

        show(new AlertDialog.Builder(context)
                .setTitle(R.string.screenshot_title)
                .setView(comment)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored on info before the call is built, so the request carries the
                        // comment.
                        info.setScreenshotComment(comment.getText().toString());
                        // Queued asynchronously: the dialog closes at once, and the outcome is
                        // only logged under this tag.
                        RestClient.getUploadScreenShotService(info).enqueue(new LogCallback("UPLOAD_SCREEN_RECORDER"));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create());
    }

    /**
     * "Don't show again" clears the flag that Preferences.shouldShowPopUpMessage reads.
     */
    public void showPopUpMessageAlertDialog(final Context context, String message) {
        show(new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.dont_show_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Preferences.setShowPopUpMessage(context, false);
                    }
                })
                .create());
    }

    /**
     * setType must run before show, because the window type is read when the window is added. From
     * API 26 on, only TYPE_APPLICATION_OVERLAY is accepted for such windows, so older versions get
     * TYPE_SYSTEM_ALERT.
     */
    private void show(Dialog dialog) {
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
