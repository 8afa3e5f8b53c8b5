/*
 * Tracks, per activity, which screen is shown and sends touches to heatmap recording. Managers
 * live in a static map keyed by activity class name plus hash code; get finds or creates one, and
 * registerActivity stores it and registers the screen with the timeline and heatmap.
 * registerFragment finds the visible fragment after a delay, updateDrawingPoints sends touch-down
 * coordinates to the fragment's or activity's heatmap, and the unregister methods undo these
 * registrations.
 */
package com.aldevel.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.aldevel.WelreDexTimeline;
import com.aldevel.heatmap.WelreDexHeatmap;
import com.aldevel.manager.PermissionsManager;
import com.aldevel.util.CurrentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelreDexManager {

    /**
     * Key example: an activity with local class name MainActivity and hash code 12345 is stored
     * under MainActivity12345, so two instances of one activity class get separate managers.
     */
    static HashMap<String, WelreDexManager> managers = new HashMap<>();
    /**
     * Holds the manager last returned by get().
     */
    static WelreDexManager instance;

    Context context;
    Fragment fragment;
    List<Fragment> fragments = new ArrayList<>();

    public static WelreDexManager get(Context context) {

        try {
            Activity activity = (Activity) context;
            if (managers.containsKey(activity.getLocalClassName() + activity.hashCode())) {
                instance = managers.get(activity.getLocalClassName() + activity.hashCode());
            } else {
                // A new manager enters the map only when registerActivity runs, so each call made
                // before that creates another manager.
                instance = new WelreDexManager(context);
            }
        } catch (Exception ex) {
        }

        // If the context is not an Activity the cast throws, the exception is ignored, and the
        // manager from an earlier call, possibly null, is returned.
        return instance;
    }

    public WelreDexManager(Context context) {
        this.context = context;
        // Creating a manager runs the write-permission check, which may show the system permission
        // request.
        PermissionsManager.get().hasWritePermission(context);
    }


    public void registerActivity() {

        try {

            Activity activity = (Activity) context;

            // Register Activity on timeline
            WelreDexTimeline.registerScreen(activity.getClass().getSimpleName());

            // Register Activity
            managers.put(activity.getLocalClassName() + activity.hashCode(), this);
            CurrentActivity.getInstance().setRunningActivity(activity);

            // Register activity for Heatmap
            WelreDexHeatmap.get(activity).register(activity);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void registerFragment() {

        try {

            // A Handler built without a Looper binds to the calling thread's Looper, so this must
            // be called on a thread that has one; the search runs 2000 ms later and finds whatever
            // fragment is visible then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Find visible fragment
                    fragment = findVisibleFragment();

                    // The list stops a fragment from being registered twice, though the fragment
                    // field is still set to the one found.
                    if (fragment != null && !fragments.contains(fragment)) {

                        // Register Fragment on timeline
                        WelreDexTimeline.registerScreen(fragment.getClass().getSimpleName());

                        // Add fragment to list
                        fragments.add(fragment);

                        // Register Fragment for heatmap
                        WelreDexHeatmap.getFragment(fragment).register(fragment.getActivity());
                    }
                }
            }, 2000);

        } catch (Exception e) {
        }
    }

    public void updateDrawingPoints(MotionEvent ev) {
        try {

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (fragment != null) {

                    WelreDexHeatmap.getFragment(fragment).updateCoordinates(ev.getX(), ev.getY());

                } else if (hasNoFragments()) {

                    // Reached only when no fragment is set and the fragment manager returns no
                    // list; if a list exists but no fragment is set, the touch is dropped.
                    WelreDexHeatmap.get((Activity)context).updateCoordinates(ev.getX(), ev.getY());
                }
            }

        } catch (Exception e) {
        }
    }

    public void unregisterActivity() {
        try {

            Activity activity = (Activity) context;

            // Remove Activity
            managers.remove(activity.getLocalClassName() + activity.hashCode());

            // Remove Activity from Heatmap
            WelreDexHeatmap.get(activity).unregisterActivity();

            // The context and the shared instance are cleared only once the last registered
            // activity is removed.
            if (managers.size() == 0) {
                context = null;
                instance = null;
            }

        } catch (Exception ex) {
        }
    }

    public void unregisterFragment() {
        try {

            if (fragment != null && fragments.contains(fragment)) {
                WelreDexHeatmap.getFragment(fragment).unregisterFragment(fragment);
            }

            // When fragment is null this removal changes nothing, as only non-null fragments are
            // ever added.
            fragments.remove(fragment);
            fragment = null;

        } catch (Exception e) {
        }
    }

    private Fragment findVisibleFragment() {
        Fragment fragment = null;
        try {

            List<Fragment> fragmentArrayList = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            if (fragmentArrayList != null) {
                for (Fragment f : fragmentArrayList) {
                    if (f != null && f.isVisible() && f.getUserVisibleHint()) {
                        // The loop goes on after a match, so the last visible top-level fragment,
                        // narrowed to its deepest visible child, is returned.
                        fragment = findVisibleChildFragment(f);
                    }
                }
            }

        } catch (Exception e) {
        }

        return fragment;
    }

    /**
     * At each level it descends into the first visible child and returns a fragment itself when it
     * has none; for example, visible A holding visible B, which holds no children, yields B.
     */
    private Fragment findVisibleChildFragment(Fragment fragment) {

        List<Fragment> fragmentArrayList = fragment.getChildFragmentManager().getFragments();
        if (fragmentArrayList != null) {
            // Descend into the first visible child fragment
            for (Fragment f : fragmentArrayList) {
                if (f != null && f.isVisible() && f.getUserVisibleHint()) {
                    return findVisibleChildFragment(f);
                }
            }
        }

        return fragment;
    }


    private boolean hasNoFragments() {

        boolean isEmpty = true;
        try {

            // Also true when the lookup throws, such as when the context is not a
            // FragmentActivity.
            isEmpty = ((FragmentActivity) context).getSupportFragmentManager().getFragments() == null;

        } catch (Exception ex) {
        }

        return isEmpty;
    }
}
