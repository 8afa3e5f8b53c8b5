/*
 * A started service that sends one crash report per start. The ErrorModel arrives as a
 * serializable extra and goes out through RestClient's error report call, and a successful HTTP
 * reply whose body has status 1 clears the stored report. Every path ends in stopSelf with its own
 * startId, so the service stops only once its latest start is done.
 */
package com.aldevel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.aldevel.data.ServerResponse;
import com.aldevel.errorreport.ErrorModel;
import com.aldevel.net.RestClient;
import com.aldevel.util.Preferences;

import retrofit.Callback;
import retrofit.Response;

/**
 * Uploads the crash report that WelreDexErrorReport stored, and forgets it once the server has it.
 */
public class UploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, as after a system restart, or a missing flag only stops this start.
        if (intent != null && intent.getBooleanExtra("crash_log", false)) {
            ErrorModel errorModel = (ErrorModel) intent.getSerializableExtra("upload_crash_log");
            // enqueue sends it off the main thread; the reply comes back on it.
            RestClient.getErrorReportService(errorModel).enqueue(new Callback<ServerResponse>() {
                @Override
                public void onResponse(Response<ServerResponse> response) {
                    // Needs both HTTP success and status 1; any other reply leaves the stored
                    // report in place.
                    if (response.isSuccess() && response.body().isSucces()) {
                        Preferences.setCrashReportLog(UploadService.this, null);
                    }
                    stopSelf(startId);
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e("UploadService", "Crash report not sent", t);
                    stopSelf(startId);
                }
            });
        } else {
            stopSelf(startId);
        }
        // The system will not restart the service after killing it, and the report stays in
        // Preferences until an accepted upload clears it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
