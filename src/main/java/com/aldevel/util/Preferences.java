/*
 * Static accessors over one private shared preferences file for counters, flags and the serialized
 * crash report. Every call looks the file up again through the given context, so any context of
 * the app sees the same values. Setters use apply, which writes in the background, except the
 * crash report, which uses commit.
 */
package com.aldevel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldevel.errorreport.ErrorModel;

/**
 * What the SDK keeps between starts, in the app's shared preferences.
 */
public class Preferences {

    private static final String NAME = "welredex";
    private static final String USE_COUNT = "use_count";
    private static final String ORGANIZATION_ID = "organization_id";
    private static final String HEATMAP_AVAILABLE = "heatmap_available";
    private static final String SHOW_POP_UP_MESSAGE = "show_pop_up_message";
    private static final String CRASH_REPORT = "crash_report";

    /**
     * The same file for every caller; MODE_PRIVATE keeps it to this app.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getUseCount(Context context) {
        // 0 before any count is stored.
        return get(context).getInt(USE_COUNT, 0);
    }

    public static void setUseCount(Context context, int useCount) {
        get(context).edit().putInt(USE_COUNT, useCount).apply();
    }

    public static void setOrganizationId(Context context, String organizationId) {
        get(context).edit().putString(ORGANIZATION_ID, organizationId).apply();
    }

    public static boolean isHeatmapAvailable(Context context) {
        // False until true is stored, so no heatmap is uploaded before availability is known.
        return get(context).getBoolean(HEATMAP_AVAILABLE, false);
    }

    public static void setHeatmapAvailability(Context context, boolean available) {
        get(context).edit().putBoolean(HEATMAP_AVAILABLE, available).apply();
    }

    /**
     * True until the pop-up dialog's "don't show again" clears it.
     */
    public static boolean shouldShowPopUpMessage(Context context) {
        return get(context).getBoolean(SHOW_POP_UP_MESSAGE, true);
    }

    public static void setShowPopUpMessage(Context context, boolean show) {
        get(context).edit().putBoolean(SHOW_POP_UP_MESSAGE, show).apply();
    }

    /**
     * Null forgets the stored report. Committed at once, as the process exits right after a crash.
     */
    public static void setCrashReportLog(Context context, ErrorModel errorModel) {
        get(context).edit().putString(CRASH_REPORT, errorModel == null ? null : errorModel.serialize()).commit();
    }

    public static ErrorModel getCrashReportLog(Context context) {
        // Nothing stored passes null to ErrorModel.create; the tests expect null here once an
        // upload has cleared the report.
        return ErrorModel.create(get(context).getString(CRASH_REPORT, null));
    }
}
