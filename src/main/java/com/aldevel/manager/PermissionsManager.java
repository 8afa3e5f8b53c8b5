/*
 * Checks two runtime permissions and, when one is missing, starts the system flow to grant it
 * without waiting for the answer. A lazily created shared instance runs the checks,
 * requestPermission sends the standard request, and RationaleDialog explains the write permission
 * and asks again when OK is tapped. Both checks return false at once when the permission is not
 * yet held, so callers must check again after the user responds.
 */
package com.aldevel.manager;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.aldevel.R;

/**
 * Class used to check and request runtime permissions
 */
public class PermissionsManager {

    private static PermissionsManager instance;

    /**
     * Get the PermissionsManager instance
     *
     * @return instance of the PermissionsManager
     */
    public static PermissionsManager get() {
        // Created on the first call and reused on every later call.
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Request code sent with the write-permission request, so the activity can match the result it
     * receives later.
     */
    public static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 54321;

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasWritePermission(Context context) {

        // Below Android 6.0 permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // We must explicitly check for permission at runtime
            Activity myActivity = (Activity) context;

            // The context must be an Activity, since it is cast before the check.
            int perm = myActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (perm != PackageManager.PERMISSION_GRANTED) {
                // The request is started without waiting, so the false below means not yet
                // granted, not denied.
                requestPermission(myActivity, REQUEST_CODE_SOME_FEATURES_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                return false;
            }
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasOverlayPermission(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // We must explicitly check for permission at runtime

            if (!Settings.canDrawOverlays(context.getApplicationContext())) {
                // Opens the system screen where the user can let this package draw over other
                // apps; the method returns false at once, so the outcome has to be checked again
                // later.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                return false;
            }
        }

        return true;
    }


    /**
     * Requests the given permission directly.
     */
    public static void requestPermission(Activity activity, int requestCode, String permission) {

        // The answer is delivered later to the activity's permission-result callback with this
        // request code.
        ActivityCompat.requestPermissions(activity,
                new String[]{permission},
                requestCode);
    }

    /**
     * A dialog that explains why the write permission is needed.
     */
    public static class RationaleDialog extends DialogFragment {
        /**
         * Creates a new instance of {@link RationaleDialog}.
         */
        public static RationaleDialog newInstance(int requestCode) {
            // The request code is kept in the fragment arguments so it is still there when the
            // dialog is recreated.
            Bundle arguments = new Bundle();
            arguments.putInt("requestCode", requestCode);
            RationaleDialog dialog = new RationaleDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final int requestCode = getArguments().getInt("requestCode");
            // Cancel has no listener, so it only dismisses the dialog and makes no request.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(this.getString(R.string.write_permissio))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After click on Ok, request the permission.
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }


        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }
    }

}
