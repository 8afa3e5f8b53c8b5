/*
 * Holds the server base addresses, the storage path prefix and endpoint path constants; RestClient
 * builds its client on STAGING_SERVER_URL, and both server addresses are non-final, so they can be
 * reassigned.
 */
package com.aldevel.net;

public class Urls {

    public static String SERVER_URL = "https://app-server.example/";
    public static String STAGING_SERVER_URL = "https://dev.app-server.example//";
    public static final String BASE_AMAZON_PATH = "https://s3.amazonaws.com/example-bucket/androiduploads";

    public static final String LOGIN = "webservice-applogin";
    public static final String UPLOAD = "api-video-upload";
    // general
    public static final String TERMS = "/terms-use";
    public static final String PRIVACY = "/privacy-policy";
    public static final String CONTACT = "/webform/contact";
    public static final String ABOUTUS = "about-us";

}
