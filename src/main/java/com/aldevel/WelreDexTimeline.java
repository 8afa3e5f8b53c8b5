/*
 * Records which screen was registered at which second of a pausable recording clock, held in one
 * shared instance. Elapsed time is the whole seconds banked at each pause plus those counted since
 * the last start or resume. Registrations made while paused are dropped.
 */
package com.aldevel;

import android.util.Log;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class WelreDexTimeline {

    private LinkedHashMap<Integer, String> screens;
    private static WelreDexTimeline instance;
    static Date startDate;

    private WelreDexTimeline(){
        super();
        screens = new LinkedHashMap<>();
        startDate = new Date();
    }

    public static void registerScreen(String screenName){
        if (instance != null){
            instance.addScreen(screenName);
        }
    }

    long accumulatedSeconds = 0;

    private static boolean paused = false;

    /**
     * A later call made while paused acts as a resume: it restarts the clock from now and keeps
     * the banked seconds.
     */
    public static WelreDexTimeline initializeTimeline() {
        if (instance == null){
            instance = new WelreDexTimeline();
            paused = false;
        }
        else {
            if (paused){
                paused = false;
                startDate = new Date();
            }
        }

        return instance;
    }

    public static WelreDexTimeline getInstance(){
        return instance;
    }

    public static void clear(){
        instance = null;
    }

    public LinkedHashMap<Integer, String> getScreens() {
        return screens;
    }

    /**
     * Screens registered within the same second share a key, so the later name replaces the
     * earlier one.
     */
    public void addScreen(String screenName){
        if (!paused)
            screens.put(getCurrentTime(), screenName);
    }

    /**
     * Example: 12.9 s of running before a pause banks 12; 5 s after resuming this returns 17.
     * Partial seconds are truncated in each segment.
     */
    public int getCurrentTime() {
        Date endDate = new Date();
        long delta = endDate.getTime() - startDate.getTime();
        long seconds = TimeUnit.MILLISECONDS.toSeconds(delta);
        Log.d("VIDEOLENGTH", "time from begining " + seconds + " seconds");
        Log.d("VIDEOLENGTH", "time from begining final  " + (accumulatedSeconds + seconds) + " seconds");
        return (int)(accumulatedSeconds + seconds);
    }

    public void setPauseDate(){
        Date endDate = new Date();
        long delta = endDate.getTime() - startDate.getTime();
        long seconds = TimeUnit.MILLISECONDS.toSeconds(delta);
        Log.d("VIDEOLENGTH", "pause date " + seconds + " seconds");
        this.accumulatedSeconds += seconds;
        paused = true;
    }

    /**
     * Counts only time banked by pauses, not the segment that is still running.
     */
    public int getTimeLine() {
        return (int)accumulatedSeconds;
    }
}
