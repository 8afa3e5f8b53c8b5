/*
 * Sends the stored token and use count to the token endpoint as soon as it is constructed, and
 * reports the result to an OnLoginListener. The call is queued asynchronously, so the constructor
 * returns before any callback runs.
 */
package com.aldevel.net;

import android.content.Context;
import android.util.Log;

import com.aldevel.api.AccessTokenApiClient;
import com.aldevel.data.ServerResponse;
import com.aldevel.listeners.OnLoginListener;
import com.aldevel.util.BaseConfig;
import com.aldevel.util.Preferences;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CheckCredentials {

    private final OnLoginListener listener;
    private final AccessTokenApiClient client;

    public CheckCredentials(Context context, OnLoginListener listener) {
        this.listener = listener;
        client = new AccessTokenApiClient();
        checkToken(context);
    }

    public void checkToken(Context context) {

        String token = BaseConfig.getToken();
        // The use count is sent as its decimal string, so 3 becomes "3".
        String count = String.valueOf(Preferences.getUseCount(context));

        Call<ServerResponse> callToken = client.getAccesToken(token, count);
        callToken.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Response<ServerResponse> response) {

                // Failure reaches onFailed three ways: a successful reply whose body reports
                // failure, a non-2xx reply, or a transport error.
                if (response.isSuccess()) {

                    ServerResponse serverResponse = response.body();

                    if (serverResponse.isSucces()) {
                        listener.onSucces(serverResponse);
                    } else {
                        listener.onFailed(serverResponse.getMessage());
                    }

                } else {
                    listener.onFailed(response.message());
                    Log.d("ScreenRecorder", response.message());
                }

            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFailed(t.toString());
            }
        });
    }
}
