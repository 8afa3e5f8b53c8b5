/*
 * Handles uncaught exceptions by building an ErrorModel with the stack trace, a timestamp,
 * package, device and storage details, and the token. It saves the model through Preferences and
 * then ends the process. Constructing the handler first checks for a report saved by an earlier
 * crash and, if one exists, starts UploadService with it.
 */
package com.aldevel.errorreport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.aldevel.service.UploadService;
import com.aldevel.util.BaseConfig;
import com.aldevel.util.Preferences;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WelreDexErrorReport implements Thread.UncaughtExceptionHandler {

    private Context context;

    public WelreDexErrorReport(Context context) {
        this.context = context;
        // Constructing the handler is what triggers the upload of any report saved during an
        // earlier run.
        sendErrorReport();
    }

    private StatFs getDataStatFs() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    private long getAvailableBytes(StatFs statFs) {
        // The cast to long before multiplying avoids int overflow: 4096-byte blocks × 1,000,000
        // blocks = 4,096,000,000, which is above the int maximum of 2,147,483,647.
        return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
    }

    private long getTotalBytes(StatFs statFs) {
        return (long) statFs.getBlockSize() * statFs.getBlockCount();
    }

    private void fillErrorModel(ErrorModel errorModel) {
        errorModel.setLocale(Locale.getDefault().toString());
        // If the lookup fails, version and package stay null, the failure is noted in
        // errorException, and the remaining fields are still filled.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            errorModel.setVersion(packageInfo.versionName);
            errorModel.setApplicationPackage(packageInfo.packageName);
        } catch (Exception e) {
            Log.e("CustomExceptionHandler", "Error", e);
            errorModel.setErrorException("Could not get Version information for " + context.getPackageName());
        }
        errorModel.setPhoneModel(Build.MODEL);
        errorModel.setAndroidVersion(Build.VERSION.RELEASE);
        errorModel.setBrand(Build.BRAND);
        errorModel.setDevice(Build.DEVICE);
        errorModel.setModel(Build.MODEL);
        errorModel.setProduct(Build.PRODUCT);
        errorModel.setType(Build.TYPE);

        StatFs statFs = getDataStatFs();
        errorModel.setTotalMemory("" + getTotalBytes(statFs));
        errorModel.setAvailableMemory("" + getAvailableBytes(statFs));
        errorModel.setToken(BaseConfig.getToken());

        // This later assignment replaces the one above, turning a null token into "empty token".
        String token = BaseConfig.getToken();
        errorModel.setToken(token != null ? token : "empty token");

    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            ErrorModel errorModel = new ErrorModel();

            // Renders the full stack trace into a string; closing the PrintWriter flushes it into
            // the StringWriter.
            Writer result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            printWriter.close();

            Date date = new Date();

            // The quoted slashes are literal text, and the default locale and time zone apply:
            // month 3, day 5, 14:07 formats as "03/05/<year> 14:07".
            errorModel.setDate(new SimpleDateFormat("MM'/'dd'/'y HH:mm").format(date));
            errorModel.setStackTrace(result.toString());

            fillErrorModel(errorModel);

            saveErrorModel(errorModel);
        } catch (Throwable ex) {
            Log.e(WelreDexErrorReport.class.getName(), "Error while sending UxErrorReport", ex);
        }
    }

    /**
     * System.exit(1) ends the process right after the save, so this must be the last step, and
     * calling it from elsewhere ends the app.
     */
    public void saveErrorModel(ErrorModel errorModel) {
        Preferences.setCrashReportLog(context, errorModel);
        System.exit(1);
    }

    /**
     * Reads the saved report and, when one exists, passes it to UploadService as a Serializable
     * extra together with a crash_log flag; the saved report is not cleared here.
     */
    public void sendErrorReport() {
        ErrorModel errorModel = Preferences.getCrashReportLog(context);
        if (errorModel != null) {
            Intent uploadIntent = new Intent(context, UploadService.class);
            uploadIntent.putExtra("crash_log", true);
            uploadIntent.putExtra("upload_crash_log", errorModel);
            context.startService(uploadIntent);
        }
    }
}
