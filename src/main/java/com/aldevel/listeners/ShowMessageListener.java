package com.aldevel.listeners;

/**
 * Interface use for communicating between the second sdk and the main project
 */

public interface ShowMessageListener {

    /**
     * UserManager calls this only with a non-empty server message.
     */
    void show(String message);
}
