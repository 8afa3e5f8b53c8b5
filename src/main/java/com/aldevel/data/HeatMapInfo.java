/*
 * Collects heatmap data for one screen: tap coordinates as growing strings, time spent on the
 * screen, and a set of tapped regions modelled as Controller objects. The no-argument constructor
 * stamps startDate, and setTimeOfActivity later turns the gap to an end date into seconds.
 * Controllers follow a fixed cycle: createController or findController makes one current, callers
 * set its bounds and taps, and addControllerToList moves it into the list and clears the current
 * slot. findController takes a matching controller back out of the list, so it is absent from
 * getControllers until it is re-added.
 */
package com.aldevel.data;

import android.util.Log;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Data class for heatmap information
 */
public class HeatMapInfo implements Serializable {

    /**
     * The controller currently being edited; it is null after addControllerToList until
     * createController or findController sets a new one.
     */
    public Controller controller;
    /**
     * Controllers that are finished; findController searches this list by name.
     */
    public List<Controller> controllers = new LinkedList<>();
    protected String imagePath;
    private String screenName;
    private String applicationToken;
    private String timeOfActivity;
    private String thumbnailAmazonPath;
    private String screenHeight;
    private String screenWidth;
    private String points;
    private String pointsInPercent;
    /**
     * Set only by the no-argument constructor or setStartDate; the eight-argument constructor
     * leaves it null, and setTimeOfActivity then throws NullPointerException.
     */
    protected Date startDate;


    /**
     * Sets neither startDate nor pointsInPercent, so both stay null here.
     */
    public HeatMapInfo(String imagePath, String screenName, String applicationToken, String timeOfActivity, String thumbnailAmazonPath, String screenHeight, String screenWidth, String points) {
        super();
        this.imagePath = imagePath;
        this.screenName = screenName;
        this.applicationToken = applicationToken;
        this.timeOfActivity = timeOfActivity;
        this.thumbnailAmazonPath = thumbnailAmazonPath;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.points = points;
    }

    public HeatMapInfo() {
        this.startDate = new Date();
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getApplicationToken() {
        return applicationToken;
    }

    public void setApplicationToken(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public String getTimeOfActivity() {
        return timeOfActivity;
    }

    /**
     * Stores elapsed whole seconds, truncated, as a string: start at 0 ms and end at 2900 ms gives
     * a diff of 2900 and "2"; an end before the start gives a negative number.
     */
    public void setTimeOfActivity(Date endDate) {
        long diff = endDate.getTime() - this.startDate.getTime();
        this.timeOfActivity = TimeUnit.MILLISECONDS.toSeconds(diff) + "";

    }

    public String getThumbnailAmazonPath() {
        return thumbnailAmazonPath;
    }

    public void setThumbnailAmazonPath(String thumbnailAmazonPath) {
        this.thumbnailAmazonPath = thumbnailAmazonPath;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getPoints() {
        return points;
    }

    /**
     * True once setPoints has run with any non-null value, even an empty string.
     */
    public boolean hasPoints() {
        if (this.points != null) {
            return true;
        }
        return false;
    }

    /**
     * Appends rather than replaces, comma-separated: "1,2" followed by "3,4" gives "1,2,3,4";
     * nothing here clears the value.
     */
    public void setPoints(String points) {
        if (this.points == null) {
            this.points = points;
        } else {
            this.points = this.points + "," + points;
        }
    }

    /**
     * Same appending as setPoints but with ";" between batches: "10,20" then "30,40" gives
     * "10,20;30,40".
     */
    public void setPointsInPercent(String points) {
        if (this.pointsInPercent == null) {
            this.pointsInPercent = points;
        } else {
            this.pointsInPercent = this.pointsInPercent + ";" + points;
        }
    }

    public String getPointsInPercent() {
        return this.pointsInPercent;
    }

    public Controller getController() {
        return controller;
    }

    /**
     * Every controller in the list needs a non-null name, since the match calls getName().equals.
     * On a miss, the new controller has a null name and 0 taps, and any earlier current controller
     * is replaced without being added to the list.
     */
    public Controller findController(String viewID) {

        for(Controller p : controllers)
        {
            if(p.getName().equals(viewID))
            {
                // Returning right after the removal ends the loop, so the iterator never advances
                // over the changed list.
                controllers.remove(p);
                controller = p;
                Log.d("HEATMAP_CONTROLLER","updated controller "+viewID);
                return controller;
            }
        }

        controller = new Controller();
        return controller;
    }

    public List<Controller> getControllers() {
        return this.controllers;
    }

    public void createController() {
        controller = new Controller();
    }

    /**
     * The current controller is handed to the list and the field is cleared, so a second call
     * without a new controller adds null.
     */
    public void addControllerToList() {
        controllers.add(controller);
        controller = null;
    }

    /**
     * As a non-static inner class, each Controller keeps a reference to its outer HeatMapInfo and
     * is serialized together with it.
     */
    public class Controller implements Serializable {

        int x_start;
        int x_final;
        String name;
        int y_start;
        int y_final;

        int taps;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTaps() {
            return taps;
        }

        /**
         * Takes no argument; each call adds exactly one tap to the count.
         */
        public void setTap() {
            this.taps += 1;
        }

        public int getX_start() {
            return x_start;
        }

        public void setX_start(int x_start) {
            this.x_start = x_start;
        }

        public int getX_final() {
            return x_final;
        }

        public void setX_final(int x_final) {
            this.x_final = x_final;
        }

        public int getY_start() {
            return y_start;
        }

        public void setY_start(int y_start) {
            this.y_start = y_start;
        }

        public int getY_final() {
            return y_final;
        }

        public void setY_final(int y_final) {
            this.y_final = y_final;
        }


    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
