/*
 * Crash report record that WelreDexErrorReport fills in, persists and hands to the upload service.
 * It converts to and from JSON through Gson. It is also Serializable, so it can travel as an
 * Intent extra.
 */
package com.aldevel.errorreport;

import com.google.gson.Gson;

import java.io.Serializable;

public class ErrorModel implements Serializable {

    private String locale;
    private String version;
    private String applicationPackage;
    private String phoneModel;
    private String androidVersion;
    private String brand;
    private String device;
    private String model;
    private String product;
    private String type;
    /**
     * Despite the name, the handler fills this field and availableMemory with byte counts of the
     * data partition from StatFs, written as decimal strings.
     */
    private String totalMemory;
    private String availableMemory;
    /**
     * Formatted as "MM/dd/y HH:mm" by the handler.
     */
    private String date;
    private String stackTrace;
    /**
     * The handler stores "empty token" here when the configuration has no token.
     */
    private String token;
    /**
     * Set only when the package info lookup fails; otherwise it stays null.
     */
    private String errorException;

    /**
     * Fields start null and are filled through the setters or by Gson.
     */
    public ErrorModel() {
    }

    /**
     * Gson writes each non-transient field under its own name and, by default, leaves out fields
     * that are null.
     */
    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * Inverse of serialize: fields missing from the JSON stay null, and malformed JSON makes Gson
     * throw JsonSyntaxException.
     */
    public static ErrorModel create(String serial) {
        return new Gson().fromJson(serial, ErrorModel.class);
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApplicationPackage() {
        return applicationPackage;
    }

    public void setApplicationPackage(String applicationPackage) {
        this.applicationPackage = applicationPackage;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public String getAvailableMemory() {
        return availableMemory;
    }

    public void setAvailableMemory(String availableMemory) {
        this.availableMemory = availableMemory;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getErrorException() {
        return errorException;
    }

    public void setErrorException(String errorException) {
        this.errorException = errorException;
    }
}
