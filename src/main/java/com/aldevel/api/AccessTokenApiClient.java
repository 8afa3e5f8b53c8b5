/*
 * Thin wrapper that returns an unsent Retrofit call to the login endpoint for the given token and
 * count.
 */
package com.aldevel.api;

import com.aldevel.data.ServerResponse;
import com.aldevel.net.RestClient;

import retrofit.Call;

public class AccessTokenApiClient {

    public AccessTokenApiClient() {

    }

    public Call<ServerResponse> getAccesToken(String token,String secondSdkUseCount) {
        return RestClient.getClient().getAccessToken(token,secondSdkUseCount);
    }
}
