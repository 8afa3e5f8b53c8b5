package com.aldevel.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aldevel.data.ServerResponse;
import com.aldevel.listeners.OnLoginListener;
import com.aldevel.listeners.ShowMessageListener;
import com.aldevel.net.CheckCredentials;
import com.aldevel.util.Constants;
import com.aldevel.util.Preferences;
import com.aldevel.util.Util;

/**
 * Class that checks the availability of the token
 */

public class UserManager {

    private Context context;

    ShowMessageListener listener;


    public UserManager() {

    }

    /**
     * The server is contacted only while Constants.organizationName is empty. Context and listener
     * are kept because the answer comes back later through LoginCallback.
     */
    public void checkToken(Context context, ShowMessageListener listener) {

        this.context = context;
        this.listener = listener;
        // Check if the token is available
        if (TextUtils.isEmpty(Constants.organizationName)) {
            new CheckCredentials(context, new LoginCallback());
        }
    }

    /**
     * Runs from the network callback once the server reports success.
     */
    private void handleResponse(ServerResponse response) {

        // Update organization information in Constants and Preferences
        Util.updateOrganization(response.getOrganizationName(), response.getOrganizationId());
        Preferences.setOrganizationId(context, response.getOrganizationId());

        // Update use count; reset it when the server sends a custom message
        int useCount =  Preferences.getUseCount(context) + 1;
        String message = response.getSecondSdkMessage();
        // Example: a stored count of 4 is saved as 5 when the message is empty, and as 0 when a
        // message arrives. getSecondSdkMessage must not return null here.
        Preferences.setUseCount(context, !message.isEmpty() ? 0 : useCount);

        // Update organization heatmap availability information
        Preferences.setHeatmapAvailability(context, response.isHeatmapAvailable());

        // Check for popup messages
        boolean print = Preferences.shouldShowPopUpMessage(context) && !message.isEmpty();

        // With no listener, the popup message is dropped.
        if (print && listener != null) {
            listener.show(message);
        }
    }

    private class LoginCallback implements OnLoginListener {

        @Override
        public void onSucces(ServerResponse response) {
            handleResponse(response);

        }

        @Override
        public void onUpdate(String message) {

        }

        @Override
        public void onFailed(String message) {
            Log.d("ScreenRecorder", message);

        }
    }
}
