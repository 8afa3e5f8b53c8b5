/*
 * Holds one screenshot's file path and name along with upload metadata, all as strings. The
 * constructor fills every field from the URI, the configured token, fixed defaults and
 * android.os.Build constants, and callers can override them through the setters.
 */
package com.aldevel.data;

import android.net.Uri;
import android.os.Build;

import com.aldevel.util.BaseConfig;
import com.aldevel.util.Util;

import java.io.Serializable;

public class ScreenShotInfo implements Serializable {

    private String imagePath;
    private String imageName;
    private String applicationToken;
    private String screenshotComment;
    private String folderName;
    private String landscape;
    private String devicePlatform;
    private String deviceName;
    private String deviceType;
    private String appVersion;

    /**
     * The comment, folder name and app version are fixed defaults. Device type takes the
     * manufacturer and device platform takes the build's incremental identifier rather than a
     * version number.
     */
    public ScreenShotInfo(Uri uri, boolean isLandscape) {
        setImagePath(uri.getPath());
        setImageName(Util.getFileName(uri.getPath()));
        setApplicationToken(BaseConfig.getToken());
        setScreenshotComment("");
        setFolderName("folder1");
        setDeviceName(Build.MODEL);
        setDeviceType(Build.MANUFACTURER);
        setDevicePlatform(Build.VERSION.INCREMENTAL);
        setAppVersion("-1");
        // Boolean.compare against false gives 1 for true and 0 for false, so a landscape shot
        // stores "1" and a portrait one stores "0".
        setLandscape(Boolean.compare(isLandscape, false) + "");
    }


    public String getImagePath() {
        return imagePath;
    }


    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }


    public String getImageName() {
        return imageName;
    }


    public void setImageName(String imageName) {
        this.imageName = imageName;
    }


    public String getApplicationToken() {
        return applicationToken;
    }


    public void setApplicationToken(String applicationToken) {
        this.applicationToken = applicationToken;
    }


    public String getScreenshotComment() {
        return screenshotComment;
    }


    public void setScreenshotComment(String screenshotComment) {
        this.screenshotComment = screenshotComment;
    }


    public String getFolderName() {
        return folderName;
    }


    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getLandscape() {
        return landscape;
    }

    /**
     * The constructor stores only "0" or "1", but this setter accepts any string.
     */
    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
