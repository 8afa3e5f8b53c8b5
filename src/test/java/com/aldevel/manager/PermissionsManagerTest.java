package com.aldevel.manager;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.aldevel.AppTestCase;
import com.aldevel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionsManagerTest extends AppTestCase {

    private AlertDialog showRationale(FragmentActivity activity) {
        PermissionsManager.RationaleDialog rationale = PermissionsManager.RationaleDialog.newInstance(PermissionsManager.REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
        rationale.show(activity.getSupportFragmentManager(), "rationale");
        activity.getSupportFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) rationale.getDialog();
        assertEquals(app.getString(R.string.write_permissio),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void rationaleOkRequestsStoragePermissionAgainAndCancelDismisses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

        showRationale(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionsManager.REQUEST_CODE_SOME_FEATURES_PERMISSIONS, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        FragmentActivity other = Robolectric.setupActivity(FragmentActivity.class);
        AlertDialog dialog = showRationale(other);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(other).getLastRequestedPermission());
    }

    @Test
    public void missingOverlayPermissionOpensItsSettingsScreen() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

        assertFalse(PermissionsManager.get().hasOverlayPermission(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:com.welredex.demo", intent.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionsManager.get().hasOverlayPermission(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
