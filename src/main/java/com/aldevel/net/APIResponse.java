package com.aldevel.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Class that models an API response
 */
public class APIResponse {

    /**
     * Set true after a 2xx response whose body was read; false if reading it threw IOException.
     */
    private boolean valid = false;

    private boolean responseFromServer = true;

    /**
     * Response message
     */
    private String message;

    /**
     * Response code
     */
    private int responseCode;

    /**
     * Response JSON Object
     */
    private JsonObject responseJson;

    private String status;

    /**
     * Class constructor
     *
     * @param entity HTTP response entity.
     */
    public APIResponse(Response entity) {
        try {
            // A null or non-2xx response counts as not received from the server and gets a fixed
            // message.
            if (entity != null && entity.isSuccessful()) {
                responseCode = entity.code();
                try {

                    JsonParser parser = new JsonParser();
                    responseJson = parser.parse(entity.body().string()).getAsJsonObject();
                    message = responseJson.get("message").getAsString();
                    // A status of 1 maps to "SUCCES"; any other integer maps to "FAILED".
                    status = responseJson.get("status").getAsInt() == 1 ? "SUCCES" : "FAILED";
                    valid = true;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                valid = false;
                responseFromServer = false;
                message = "Unable to resolve host. Please try again!";
            }
        } catch (IllegalStateException e) {
            // Thrown when the body parses but is not a JSON object; message keeps whatever was
            // already set.
            e.printStackTrace();
            valid = false;
        } catch (JsonParseException e) {
            // Malformed JSON replaces the message with a fixed text.
            e.printStackTrace();
            valid = false;
            message = "Incorrect Server Response";
        }
    }


    /**
     * Getter for responseCode
     *
     * @return the response code
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Getter for the message
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Is the response valid
     *
     * @return if valid
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * Returns if the response was received from server or not
     *
     * @return if received from server
     */
    public boolean isResponseFromServer() {
        return responseFromServer;
    }

    /**
     * Getter for responseJson
     */
    public JsonObject getResponseJson() {
        return responseJson;
    }

    /**
     * Getter for the status
     *
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * Setter for the status
     *
     * @param mStatus status
     */
    public void setStatus(String mStatus) {
        this.status = mStatus;
    }
}
