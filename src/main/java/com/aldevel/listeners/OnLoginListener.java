/*
 * Callbacks through which a credential check reports success, progress or failure.
 */
package com.aldevel.listeners;

import com.aldevel.data.ServerResponse;

public interface OnLoginListener {

    void onSucces(ServerResponse response);

    void onUpdate(String message);

    void onFailed(String message);

}
