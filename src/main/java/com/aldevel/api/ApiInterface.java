/*
 * Declares the Retrofit endpoints the SDK calls: token login, screenshot, heatmap, crash-report
 * and video uploads, and a lookup of recent uploads. Every endpoint is a GET whose data travels
 * entirely as query parameters, all typed as strings. Each method returns an unsent Call that the
 * caller must execute or enqueue.
 */
package com.aldevel.api;

import com.aldevel.data.ServerResponse;

import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface ApiInterface {

    @GET("webservice-applogin")
    Call<ServerResponse> getAccessToken(
            @Query("token") String token,
            @Query("secondSdkUseCount") String secondSdkUseCount
            );

    /**
     * All ten arguments are Strings, so callers must pass them in exactly this order; the compiler
     * cannot catch two swapped values.
     */
    @GET("api-screenshots-upload")
    Call<ServerResponse> uploadScreenshot(
            @Query("amazonPath") String amazonPath,
            @Query("imageName") String imageName,
            @Query("applicationToken") String applicationToken,
            @Query("screenshotComment") String screenshotComment,
            @Query("folderName") String folderName,
            @Query("landscape") String landscape,
            @Query("devicePlatform") String devicePlatform,
            @Query("deviceName") String deviceName,
            @Query("deviceType") String deviceType,
            @Query("appVersion") String appVersion
    );

    /**
     * The controller map contributes one extra query parameter per entry, in the map's iteration
     * order, alongside the fixed ones; HeatmapApiClient fills it with bracketed keys.
     */
    @GET("api-heatmap-upload")
    Call<ServerResponse> heatMap(
            @Query("amazonPath") String amazonPath,
            @Query("screenName") String screenName,
            @Query("applicationToken") String applicationToken,
            @Query("timeOfActivity") String timeOfActivity,
            @Query("thumbnailAmazonPath") String thumbnailAmazonPath,
            @Query("screenHeight") String screenHeight,
            @Query("screenWidth") String screenWidth,
            @Query("points") String points,
            @QueryMap Map<String, String> controller
    );
    
    /**
     * The whole stack trace goes into the URL as a single query value, so long traces make long
     * request URLs.
     */
    @GET("api-crashreport-upload")
    Call<ServerResponse> uploadErrorReport(
            @Query("locale") String locale,
            @Query("version") String version,
            @Query("application_package") String applicationPackage,
            @Query("phone_model") String phoneModel,
            @Query("os_version") String osVersion,
            @Query("board") String board,
            @Query("brand") String brand,
            @Query("device") String device,
            @Query("host") String host,
            @Query("id") String id,
            @Query("model") String model,
            @Query("product") String product,
            @Query("type") String type,
            @Query("total_memory") String totalMemory,
            @Query("available_memory") String availableMemory,
            @Query("date") String date,
            @Query("stack_trace") String stackTrace,
            @Query("token") String token,
            @Query("error_exception") String errorException
    );

    /**
     * Each element of screens and times is sent as a repeated screen[] or time[] parameter, in
     * list order.
     */
    @GET("api-video-upload")
    Call<ServerResponse> uploadVideo(
            @Query("amazonPath") String amazonPath,
            @Query("videoName") String videoName,
            @Query("applicationToken") String applicationToken,
            @Query("secondVideoPath") String secondVideoPath,
            @Query("videoThumbnail") String videoThumbnail,
            @Query("videoComment") String videoComment,
            @Query("folderName") String folderName,
            @Query("landscape") String landscape,
            @Query("platform") String platform,
            @Query("deviceName") String deviceName,
            @Query("deviceType") String deviceType,
            @Query("appVersion") String appVersion,
            @Query("osVersion") String osVersion,
            @Query("videoLength") String videoLength,
            @Query("numberOfScreens") String numberOfScreens,
            @Query("screenWidth") String screenWidth,
            @Query("screenHeight") String screenHeight,
            @Query("screen[]") List<String> screens,
            @Query("time[]") List<String> times
    );

    /**
     * Looks uploads up by application token alone; no paging parameters are sent.
     */
    @GET("recent-video-uploads")
    Call<ServerResponse> getRecentlyUploaded(
            @Query("applicationToken") String applicationToken
            );
}
