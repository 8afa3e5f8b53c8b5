package com.aldevel.listeners;

/**
 * Interface to be implemented by the activity wishing to change fragments
 */

public interface ActivityListener {
    /**
     * fragmentTag picks the fragment to show; forward gives the direction of the change.
     */
    void changeFragment(int fragmentTag, boolean forward);

    void setTitle(String title);

    boolean checkPermissions();
}
