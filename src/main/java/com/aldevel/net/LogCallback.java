/*
 * A Retrofit callback that only logs. Any HTTP reply, error codes included, is logged at debug
 * level with its status code, and a transport failure is logged at error level with its throwable,
 * both under the caller's tag.
 */
package com.aldevel.net;

import android.util.Log;

import com.aldevel.data.ServerResponse;

import retrofit.Callback;
import retrofit.Response;

/**
 * For uploads whose reply is only logged.
 */
public class LogCallback implements Callback<ServerResponse> {

    /**
     * Chosen per upload, e.g. UPLOAD_WELREDEX for heatmaps, so the log shows which upload
     * answered.
     */
    private final String tag;

    public LogCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Response<ServerResponse> response) {
        Log.d(tag, "uploaded " + response.code());
    }

    @Override
    public void onFailure(Throwable t) {
        Log.e(tag, "upload failed", t);
    }
}
