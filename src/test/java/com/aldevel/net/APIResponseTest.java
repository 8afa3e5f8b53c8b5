package com.aldevel.net;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class APIResponseTest {

    private static Response reply(int code, String body) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(code)
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    @Test
    public void successfulReplyGivesItsStatusMessageAndJson() {
        APIResponse response = new APIResponse(reply(200, "{\"status\":1,\"message\":\"Stored\"}"));
        assertTrue(response.isValid());
        assertEquals("SUCCES", response.getStatus());
        assertEquals("Stored", response.getMessage());
        assertEquals(1, response.getResponseJson().get("status").getAsInt());

        assertEquals("FAILED", new APIResponse(reply(200, "{\"status\":0,\"message\":\"No\"}")).getStatus());
    }

    @Test
    public void noReplyOrMalformedJsonGivesFixedMessages() {
        APIResponse none = new APIResponse(null);
        assertFalse(none.isValid());
        assertFalse(none.isResponseFromServer());
        assertEquals("Unable to resolve host. Please try again!", none.getMessage());

        APIResponse malformed = new APIResponse(reply(200, "{\"status\":"));
        assertFalse(malformed.isValid());
        assertEquals("Incorrect Server Response", malformed.getMessage());
    }
}
