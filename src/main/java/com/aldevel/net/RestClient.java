/*
 * Builds one shared Retrofit service on first use and wraps two of its calls, a screenshot upload
 * and an error report, filling their arguments from the given model objects. Each wrapper returns
 * a Call that has not run yet; the caller must execute or enqueue it.
 */
package com.aldevel.net;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.aldevel.api.ApiInterface;
import com.aldevel.data.ScreenShotInfo;
import com.aldevel.data.ServerResponse;
import com.aldevel.data.ToStringConverter;
import com.aldevel.errorreport.ErrorModel;
import com.aldevel.util.BaseConfig;
import com.aldevel.util.Util;

import java.io.IOException;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Server API calls definition
 */
public class RestClient {

    // ATTRIBUTES
    private static ApiInterface client;

    /**
     * Getter for the client; NULL pointer exception prevention
     *
     * @return Rest service API
     */
    public static ApiInterface getClient() {

        // Built once and then reused, so every service method shares this client and its base
        // address.
        if (client == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            // The interceptor passes each request on unchanged.
            okHttpClient.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request);
                }
            });
            // The base address is the staging server; ToStringConverter is registered for String
            // values and a Gson converter factory for other bodies.
            client = new Retrofit.Builder()
                    .baseUrl(Urls.STAGING_SERVER_URL)
                    .addConverter(String.class, new ToStringConverter())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }

        return client;
    }

    /**
     * Service used to upload a screenshot to the server and amazon
     *
     * @param screenshot ScreenShotInfo to be uploaded
     * @return Call
     */
    public static Call<ServerResponse> getUploadScreenShotService(ScreenShotInfo screenshot) {
        ApiInterface client = getClient();

        // The storage path is computed here for the log and again for the request.
        Log.d("UPLOAD_SCREEN_RECORDER", "screen "+ Util.getAmazonPath(screenshot.getImagePath()));

        // Arguments are positional, so their order must match the declaration of uploadScreenshot;
        // the token comes from BaseConfig, not from the screenshot.
        return client.uploadScreenshot(
                Util.getAmazonPath(screenshot.getImagePath()),
                screenshot.getImageName(),
                BaseConfig.getToken(),
                screenshot.getScreenshotComment(),
                screenshot.getFolderName(),
                screenshot.getLandscape(),
                screenshot.getDevicePlatform(),
                screenshot.getDeviceName(),
                screenshot.getDeviceType(),
                screenshot.getAppVersion()
        );
    }

    /**
     * Service used to upload an error report to the server
     *
     * @param errorModel ErrorModel to be uploaded
     * @return Call
     */
    public static Call<ServerResponse> getErrorReportService(
            ErrorModel errorModel) {

        ApiInterface client = getClient();
        // The sixth, ninth and tenth arguments are always sent as null; the rest come from the
        // error model in the order uploadErrorReport declares them.
        return client.uploadErrorReport(
                errorModel.getLocale(),
                errorModel.getVersion(),
                errorModel.getApplicationPackage(),
                errorModel.getPhoneModel(),
                errorModel.getAndroidVersion(),
                null,
                errorModel.getBrand(),
                errorModel.getDevice(),
                null,
                null,
                errorModel.getModel(),
                errorModel.getProduct(),
                errorModel.getType(),
                errorModel.getTotalMemory(),
                errorModel.getAvailableMemory(),
                errorModel.getDate(),
                errorModel.getStackTrace(),
                errorModel.getToken(),
                errorModel.getErrorException()
        );
    }

}
