/*
 * Boots the SDK from one process-wide instance: the first init builds it and wires up the
 * screenshot observer, the token check and the crash handler, and later calls return that same
 * instance. Screenshot events and server messages arrive through callbacks and are posted to the
 * Handler, so dialogs and toasts run on the thread that first called init. A screenshot leads to
 * the upload dialog only when the network is available. A server message is shown only when both
 * storage-write and overlay permissions are granted.
 */
package com.aldevel;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.aldevel.data.ScreenShotInfo;
import com.aldevel.errorreport.WelreDexErrorReport;
import com.aldevel.factory.DialogFactory;
import com.aldevel.listeners.ShowMessageListener;
import com.aldevel.manager.PermissionsManager;
import com.aldevel.manager.UserManager;
import com.aldevel.screenshot.OnScreenShotListener;
import com.aldevel.screenshot.ScreenShotObserver;
import com.aldevel.util.BaseConfig;
import com.aldevel.util.NetworkManager;
import com.aldevel.util.Util;

public class WelreDex implements OnScreenShotListener {

    final Context context;
    final Handler handler;
    final PermissionsManager permissionsManager;
    final DialogFactory dialogFactory;

    private static WelreDex sInstance = null;

    private WelreDex(Context context) {
        this.context = context;

        // The no-argument Handler binds to the looper of the calling thread, so init must run on a
        // thread that has a looper, such as the main thread in Application.onCreate.
        handler = new Handler();

        permissionsManager = new PermissionsManager();
        dialogFactory = new DialogFactory();

        initServices();
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument and return the
     * existing instance.
     */
    public static WelreDex init(Context context) {
        if (sInstance == null) {
            sInstance = new WelreDex(context);
        }

        return sInstance;
    }

    private void initServices() {
        BaseConfig.init(context);
        new ScreenShotObserver(context, this);
        new UserManager().checkToken(context, new MessageDisplayListener());
        // Replaces any previously installed default handler for uncaught exceptions in every
        // thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new WelreDexErrorReport(context));
    }

    @Override
    public void onScreenshotTaken(final Uri uri) {
        Log.d("ScreenShotPath", uri.getPath());
        handler.post(new Runnable() {
            public void run() {
                boolean isLandscape = Util.isLandscape(context.getApplicationContext());
                final ScreenShotInfo info = new ScreenShotInfo(uri, isLandscape);

                // Without a network connection the screenshot only produces a toast and no dialog
                // is shown.
                if (!NetworkManager.getInstance(context).isNetworkAvailable()) {
                    showToast(context.getString(R.string.no_internet));
                } else {
                    dialogFactory.showScreenShotAlertDialog(context, info);
                }
            }
        });
    }

    @Override
    public void onScreenshotFailed() {
        showToast(context.getString(R.string.write_permissio));
    }

    private void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private class MessageDisplayListener implements ShowMessageListener {

        @Override
        public void show(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // checkSelfPermission exists only from API 23, so on older devices the message
                    // is never shown.
                    if (Build.VERSION.SDK_INT >= 23) {
                        boolean writePermission = context.checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        boolean drawPermission = PermissionsManager.get().hasOverlayPermission(context);

                        if (writePermission && drawPermission)
                            dialogFactory.showPopUpMessageAlertDialog(context, message);
                    }
                }
            });
        }
    }
}
