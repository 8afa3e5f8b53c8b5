/*
 * Follows a crash from the default uncaught exception handler to the server. The handler stores
 * the report in Preferences, and the next start launches UploadService, which uploads the report
 * with the app token. The report is then cleared, so a further start launches nothing.
 */
package com.aldevel.errorreport;

import android.content.Intent;

import com.aldevel.AppTestCase;
import com.aldevel.service.UploadService;
import com.aldevel.util.Constants;
import com.aldevel.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.Permission;

import static com.aldevel.stubs.Backend.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelreDexErrorReportTest extends AppTestCase {

    /** Keeps the test's JVM alive through the handler's System.exit. */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission permission) {
        }

        /**
         * Turns System.exit into a SecurityException, so the handler cannot end the test JVM;
         * checkPermission above lets every other check pass.
         */
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void crashIsStoredAndUploadedOnceAtTheNextStart() throws Exception {
        // Installed only around the handler call and removed in finally, so nothing after this
        // point is affected.
        System.setSecurityManager(new NoExit());
        try {
            // Calls the handler installed at app startup directly, as if the current thread had
            // died with this exception.
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(Preferences.getCrashReportLog(app).getStackTrace().contains("IllegalStateException: boom"));

        restart();
        // The restart is expected to start UploadService for the stored report.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // The test builds the service itself and delivers the intent with startId 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // The report is cleared only after a reply with status 1, so this also waits for the
        // upload.
        await(() -> Preferences.getCrashReportLog(app) == null);

        assertEquals(1, backend.received("api-crashreport-upload").size());
        assertTrue(first(backend.received("api-crashreport-upload").get(0), "stack_trace").contains("boom"));
        assertEquals(TOKEN, first(backend.received("api-crashreport-upload").get(0), "token"));
        restart();
        // Nothing is stored any more, so no upload service starts.
        assertNull(shadowOf(app).getNextStartedService());
        await(() -> Constants.organizationName != null);
    }
}
