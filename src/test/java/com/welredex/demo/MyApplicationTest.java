package com.welredex.demo;

import android.provider.MediaStore;

import com.aldevel.AppTestCase;
import com.aldevel.WelreDex;
import com.aldevel.errorreport.WelreDexErrorReport;
import com.aldevel.net.Urls;
import com.aldevel.screenshot.ScreenShotObserver;
import com.aldevel.stubs.Backend;
import com.aldevel.util.BaseConfig;
import com.aldevel.util.Constants;
import com.aldevel.util.Preferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric creates MyApplication from the manifest, against the backend stand-in.
 */
public class MyApplicationTest extends AppTestCase {

    @Test
    public void startReadsTokenWatchesScreenshotsLogsInAndReportsCrashes() throws Exception {
        assertTrue(app instanceof MyApplication);
        assertEquals(TOKEN, BaseConfig.getToken());
        assertTrue(shadowOf(app.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .iterator().next() instanceof ScreenShotObserver);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof WelreDexErrorReport);

        assertEquals("0", Backend.first(backend.received(Urls.LOGIN).get(0), "secondSdkUseCount"));
        assertEquals("Demo organization", Constants.organizationName);
        assertEquals("7", Constants.organizationId);
        assertEquals(1, Preferences.getUseCount(app));
        assertTrue(Preferences.isHeatmapAvailable(app));

        assertSame(WelreDex.init(app), WelreDex.init(app.getApplicationContext()));
    }
}
