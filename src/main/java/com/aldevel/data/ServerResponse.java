/*
 * Carries one backend reply: Gson fills the private fields from the JSON, and callers read them
 * only through getters. isSucces turns the numeric status into a flag, and the optional second
 * message keeps an empty default instead of null.
 */
package com.aldevel.data;

import java.util.List;

/**
 * The backend's JSON reply, read by Gson. A status of 1 is a success.
 */
public class ServerResponse {

    /**
     * A missing key leaves 0 here, so isSucces treats it, like any value but 1, as a failure.
     */
    private int status;
    private String message;
    private String organizationName;
    private String organizationId;
    /**
     * Empty, not null, when the reply has none: UserManager calls isEmpty() on it.
     */
    private String secondSdkMessage = "";
    private boolean heatmapAvailable;
    /**
     * Null when the reply has no videos, unlike secondSdkMessage, which keeps its default.
     */
    private List<Video> videos;

    public boolean isSucces() {
        return status == 1;
    }

    public String getMessage() {
        return message;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getSecondSdkMessage() {
        return secondSdkMessage;
    }

    public boolean isHeatmapAvailable() {
        return heatmapAvailable;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
