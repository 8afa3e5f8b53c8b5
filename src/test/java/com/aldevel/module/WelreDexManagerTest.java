package com.aldevel.module;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.aldevel.AppTestCase;
import com.aldevel.manager.PermissionsManager;
import com.aldevel.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static com.aldevel.stubs.Backend.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelreDexManagerTest extends AppTestCase {

    private static final String HEATMAP = "api-heatmap-upload";

    public static class ShopFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Button button = new Button(getActivity());
            button.setId(android.R.id.button3);
            return button;
        }
    }

    private static Rect tapOn(FragmentActivity activity, int id) {
        Rect bounds = new Rect();
        activity.findViewById(id).getGlobalVisibleRect(bounds);
        tap(activity, bounds.centerX(), bounds.centerY());
        return bounds;
    }

    @Test
    public void activityTouchesMakeOneHeatmapSentOnPause() throws Exception {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        Rect first = tapOn(activity, android.R.id.button1);
        tapOn(activity, android.R.id.button1);
        Rect second = tapOn(activity, android.R.id.button2);
        controller.pause();
        await(() -> backend.received(HEATMAP).size() == 1);

        Map<String, List<String>> heatmap = backend.received(HEATMAP).get(0);
        assertEquals("HostActivity", first(heatmap, "screenName"));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels + "", first(heatmap, "screenWidth"));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels + "", first(heatmap, "screenHeight"));
        assertEquals(3, first(heatmap, "points").split(";").length);
        assertTrue(first(heatmap, "amazonPath").matches(".*/androiduploads/HostActivity\\d+\\.png"));
        assertTrue(first(heatmap, "timeOfActivity").matches("\\d+"));
        assertEquals("2", first(heatmap, "controller[button1][taps]"));
        assertEquals(first.left + "", first(heatmap, "controller[button1][x_start]"));
        assertEquals(first.bottom + "", first(heatmap, "controller[button1][y_final]"));
        assertEquals("1", first(heatmap, "controller[button2][taps]"));
        assertEquals(second.top + "", first(heatmap, "controller[button2][y_start]"));
    }

    @Test
    public void registeredActivityKeepsItsOwnManager() {
        HostActivity first = Robolectric.buildActivity(HostActivity.class).create().get();
        HostActivity second = Robolectric.buildActivity(HostActivity.class).create().get();
        WelreDexManager manager = WelreDexManager.get(first);
        WelreDexManager.get(second);
        manager.registerActivity();
        assertSame(manager, WelreDexManager.get(first));
    }

    @Test
    public void noHeatmapIsSentWhenTheOrganizationHasNone() throws Exception {
        Preferences.setHeatmapAvailability(app, false);
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        tapOn(controller.get(), android.R.id.button1);
        controller.pause();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, backend.received(HEATMAP).size());
    }

    @Test
    public void registeredFragmentGetsTheTouchesAndItsOwnHeatmap() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.widget_frame, new ShopFragment()).commitNow();
        WelreDexManager manager = WelreDexManager.get(activity);
        manager.registerFragment();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        tapOn(activity, android.R.id.button3);
        manager.unregisterFragment();
        await(() -> backend.received(HEATMAP).size() == 1);

        Map<String, List<String>> heatmap = backend.received(HEATMAP).get(0);
        assertEquals("ShopFragment", first(heatmap, "screenName"));
        assertEquals("1", first(heatmap, "controller[button3][taps]"));
    }

    @Test
    public void newManagerAsksForStoragePermission() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WelreDexManager.get(activity);
        assertEquals(PermissionsManager.REQUEST_CODE_SOME_FEATURES_PERMISSIONS,
                shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity granted = Robolectric.setupActivity(FragmentActivity.class);
        WelreDexManager.get(granted);
        assertEquals(null, shadowOf(granted).getLastRequestedPermission());
    }
}
