package com.aldevel.manager;

import android.content.Context;

import com.aldevel.AppTestCase;
import com.aldevel.net.RestClient;
import com.aldevel.net.Urls;
import com.aldevel.util.Constants;
import com.aldevel.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import static com.aldevel.stubs.Backend.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class UserManagerTest extends AppTestCase {

    @Test
    public void eachStartLogsInOnceAndCountsAUse() throws Exception {
        // Logged in already: no new request.
        new UserManager().checkToken(app, null);

        restart();
        await(() -> Constants.organizationName != null);

        assertEquals(2, backend.received(Urls.LOGIN).size());
        assertEquals("1", first(backend.received(Urls.LOGIN).get(1), "secondSdkUseCount"));
        assertEquals(2, Preferences.getUseCount(app));
    }

    @Test
    public void unknownTokenIsLoggedAndStoresNothing() throws Exception {
        backend.unregister(TOKEN);
        app.getSharedPreferences("welredex", Context.MODE_PRIVATE).edit().clear().commit();
        ShadowLog.clear();

        restart();
        await(() -> !ShadowLog.getLogsForTag("ScreenRecorder").isEmpty());

        assertEquals("Unknown token", ShadowLog.getLogsForTag("ScreenRecorder").get(0).msg);
        assertNull(Constants.organizationName);
        assertEquals(0, Preferences.getUseCount(app));
        assertFalse(Preferences.isHeatmapAvailable(app));
    }

    @Test
    public void unreachableServerIsLogged() throws Exception {
        String url = Urls.STAGING_SERVER_URL;
        Field client = RestClient.class.getDeclaredField("client");
        client.setAccessible(true);
        try (ServerSocket closed = new ServerSocket(0)) {
            Urls.STAGING_SERVER_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        try {
            client.set(null, null);
            ShadowLog.clear();

            restart();
            await(() -> !ShadowLog.getLogsForTag("ScreenRecorder").isEmpty());

            assertNull(Constants.organizationName);
        } finally {
            Urls.STAGING_SERVER_URL = url;
            client.set(null, null);
        }
    }
}
