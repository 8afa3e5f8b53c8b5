/*
 * Lets Retrofit pass bodies as raw strings: fromBody reads the whole response body as text, and
 * toBody wraps an outgoing string as a UTF-8 plain-text body.
 */
package com.aldevel.data;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Converter;

/**
 * Reads and writes a body as plain text.
 */
public class ToStringConverter implements Converter<String> {

    /**
     * Parsed once and reused, so every outgoing string is encoded as UTF-8.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public String fromBody(ResponseBody body) throws IOException {
        return body.string();
    }

    @Override
    public RequestBody toBody(String value) {
        return RequestBody.create(TEXT, value);
    }
}
