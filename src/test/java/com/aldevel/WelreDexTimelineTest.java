/*
 * Checks the clock handling of WelreDexTimeline by moving its static startDate back instead of
 * sleeping. The expected map keys screens by whole seconds since the start. Registrations made
 * before initializeTimeline or during a pause are left out, and paused time is not counted.
 */
package com.aldevel;

import org.junit.After;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WelreDexTimelineTest extends AppTestCase {

    /** Moves the timeline's clock back, as if that many seconds had passed. */
    private static void secondsPass(int seconds) {
        // Moving startDate back makes more time appear elapsed, e.g. 3 adds 3000 ms; the long
        // multiplication cannot overflow an int.
        WelreDexTimeline.startDate = new Date(WelreDexTimeline.startDate.getTime() - seconds * 1000L);
    }

    @After
    public void clearTimeline() {
        WelreDexTimeline.clear();
    }

    @Test
    public void screensAreRecordedAtTheirSecondLeavingPausesOut() {
        WelreDexTimeline.registerScreen("Ignored");
        WelreDexTimeline timeline = WelreDexTimeline.initializeTimeline();
        WelreDexTimeline.registerScreen("Home");
        secondsPass(3);
        WelreDexTimeline.registerScreen("Shop");

        secondsPass(2);
        timeline.setPauseDate();
        WelreDexTimeline.registerScreen("WhilePaused");
        secondsPass(10);
        WelreDexTimeline.initializeTimeline();
        secondsPass(1);
        WelreDexTimeline.registerScreen("Cart");

        // Home at 0, Shop after 3 seconds, Cart at 3+2+1 = 6, because the 10 seconds of the pause
        // are excluded.
        assertEquals("{0=Home, 3=Shop, 6=Cart}", timeline.getScreens().toString());
        assertEquals(5, timeline.getTimeLine());

        WelreDexTimeline.clear();
        // clear drops the static instance as well.
        assertNull(WelreDexTimeline.getInstance());
    }
}
