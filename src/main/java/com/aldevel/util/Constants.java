/*
 * The organization name and id, shared as static fields across the SDK and null until set.
 */
package com.aldevel.util;

/**
 * The organization of the app's token, set by Util.updateOrganization after a login.
 */
public class Constants {

    public static String organizationName;
    public static String organizationId;
}
