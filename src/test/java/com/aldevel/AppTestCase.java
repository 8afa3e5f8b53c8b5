/*
 * Base of the Robolectric tests that drive the whole SDK against a local Backend. The backend
 * starts once per JVM with the staging URL pointed at its port. Before each test the media
 * provider is installed, and the test waits until the login reply has set
 * Constants.organizationName. After each test the WelreDex singleton and the organization are
 * cleared, and the backend forgets its requests and registers the default app again, so tests
 * share no state. Helpers pump the main looper while waiting, restart the SDK and send taps.
 */
package com.aldevel;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aldevel.module.WelreDexManager;
import com.aldevel.net.Urls;
import com.aldevel.stubs.Backend;
import com.aldevel.stubs.MediaStoreProvider;
import com.aldevel.util.Constants;
import com.aldevel.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric creates the manifest's MyApplication before each test, as a phone starts the app.
 * The backend stand-in runs for the whole run, and each test ends as a process does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The token the backend registers; the crash report test expects uploads to carry it.
     */
    public static final String TOKEN = "demo-app-token";
    public static Backend backend;

    protected Application app;

    /** Runs before the first MyApplication is created, so RestClient is built on the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        // The static guard keeps a single backend for every subclass, since @BeforeClass runs once
        // per test class.
        if (backend == null) {
            backend = new Backend(0);
            // Set before the app is created, so any client built during startup targets this port
            // on 127.0.0.1.
            Urls.STAGING_SERVER_URL = "http://127.0.0.1:" + backend.port() + "/";
            registerDefaultApp();
        }
    }

    private static void registerDefaultApp() {
        // restartWithPopUpMessage registers the same token again with text in the last position.
        backend.register(TOKEN, "Demo organization", "7", true, "");
    }

    @Before
    public void awaitStart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installs the media provider under the authority "media", so MediaStore inserts reach the
        // screenshot observer.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The app logs in asynchronously at startup, and the organization name is only set from
        // the reply, so each test starts once it is non-null.
        await(() -> Constants.organizationName != null);
    }

    @After
    public void endProcess() throws Exception {
        // Clearing sInstance by reflection makes the next WelreDex.init build a new instance, as a
        // new process would.
        Field instance = WelreDex.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Resets the value that awaitStart and the other waits poll.
        Util.updateOrganization(null, null);
    }

    @After
    public void resetBackend() {
        // Drops recorded requests and registrations, then restores the default app so the next
        // test logs in normally.
        backend.clear();
        registerDefaultApp();
    }

    /** A new start of the app in this test: WelreDex is built again and logs in again. */
    protected void restart() throws Exception {
        // Runs the same teardown as after a test, so init cannot reuse the old instance.
        endProcess();
        WelreDex.init(app);
    }

    /** Lets the main looper run until done holds, as replies come back on it. */
    public static void await(Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds with a 5 ms sleep each, so at least about 5 seconds; each round idles
        // the main looper so queued reply callbacks can run.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.call());
    }

    public static void tap(FragmentActivity activity, float x, float y) {
        // Down then up at one point, with event times 0, sent through the activity's own
        // dispatchTouchEvent, so the events reach WelreDexManager.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A host activity as the README shows it, with two buttons that have ids. */
    public static class HostActivity extends FragmentActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setId(android.R.id.widget_frame);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Views with ids, so a tap can resolve to a named view in the heatmap.
            for (int id : new int[]{android.R.id.button1, android.R.id.button2}) {
                Button button = new Button(this);
                button.setId(id);
                button.setText("Go");
                layout.addView(button);
            }
            setContentView(layout);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Paired with onPause, so each visible period of the activity is registered once and
            // unregistered once.
            WelreDexManager.get(this).registerActivity();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Every event reaches the manager before normal dispatch, whether or not a view
            // consumes it.
            WelreDexManager.get(this).updateDrawingPoints(ev);
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected void onPause() {
            WelreDexManager.get(this).unregisterActivity();
            super.onPause();
        }
    }
}
