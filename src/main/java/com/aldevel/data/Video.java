/*
 * Plain holder for a video entry's text fields, with no logic of its own.
 */
package com.aldevel.data;

public class Video {

    /**
     * Every field, including length and timeDifference, is kept as an unparsed string and is null
     * until its setter runs.
     */
    private String length;
    private String title;
    private String thumbnail;
    private String url;
    private String timeDifference;
    private String video_url;
    private String second_video_url;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getSecond_video_url() {
        return second_video_url;
    }

    public void setSecond_video_url(String second_video_url) {
        this.second_video_url = second_video_url;
    }
}
