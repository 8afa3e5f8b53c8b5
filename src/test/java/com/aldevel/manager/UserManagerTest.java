package com.aldevel.manager;

import com.aldevel.AppTestCase;
import com.aldevel.util.Constants;
import com.aldevel.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static com.aldevel.stubs.Backend.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class UserManagerTest extends AppTestCase {

    private static final String LOGIN = "webservice-applogin";

    @Test
    public void eachStartLogsInOnceAndCountsAUse() throws Exception {
        // Logged in already: no new request.
        new UserManager().checkToken(app, null);

        restart();
        await(() -> Constants.organizationName != null);

        assertEquals(2, backend.received(LOGIN).size());
        assertEquals("1", first(backend.received(LOGIN).get(1), "secondSdkUseCount"));
        assertEquals(2, Preferences.getUseCount(app));
    }

    @Test
    public void unknownTokenIsLoggedAndStoresNothing() throws Exception {
        backend.unregister(TOKEN);
        app.getSharedPreferences("welredex", 0).edit().clear().commit();
        ShadowLog.clear();

        restart();
        await(() -> !ShadowLog.getLogsForTag("ScreenRecorder").isEmpty());

        assertEquals("Unknown token", ShadowLog.getLogsForTag("ScreenRecorder").get(0).msg);
        assertNull(Constants.organizationName);
        assertEquals(0, Preferences.getUseCount(app));
        assertFalse(Preferences.isHeatmapAvailable(app));
    }
}
