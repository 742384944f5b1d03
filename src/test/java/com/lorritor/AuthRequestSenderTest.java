/*
 * Tests AuthRequestSender end to end under Robolectric against a fresh local AuthServer for each
 * test, which holds the key "merchant-key". setUp points the client's base-URL property at that
 * server and stores order-1 with the same key. Every sender call's BaseResponse result is parsed
 * as JSON and judged by its ret_code.
 */
package com.lorritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import authserver.AuthServer;

import com.lorritor.util.RequestBuilder;
import com.lorritor.util.UrlConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthRequestSenderTest {

    private AuthServer server;

    @Before
    public void setUp() throws Exception {
        server = new AuthServer("merchant-key");
        System.setProperty(UrlConfig.BASE_URL_PROPERTY, server.baseUrl());
        // The stored auth_key must equal the server's key, or signed requests for order-1 would
        // fail the server's sign check.
        RequestBuilder.INSTANCE.putOrder("order-1",
                new JSONObject().put("out_order_id", "order-1").put("auth_key", "merchant-key"));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(UrlConfig.BASE_URL_PROPERTY);
    }

    private static JSONObject json(com.lorritor.module.BaseResponse response) throws Exception {
        return new JSONObject(response.getResult());
    }

    @Test
    public void uploadPhotoSendsParamsAndBytesAsMultipart() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("out_order_id", "order-1");
        params.put("photo_type", "身份证");
        // The bytes include CR, LF and two '-' signs, which begin a multipart delimiter line, so
        // the server counts 6 only if the body is split on the full boundary; the Chinese
        // photo_type checks that text parts round-trip as UTF-8.
        JSONObject stored = json(AuthRequestSender.INSTANCE.uploadPhoto(new byte[] {0, 13, 10, 45, 45, 1}, params));
        assertEquals("order-1", stored.getString("out_order_id"));
        assertEquals("身份证", stored.getString("photo_type"));
        assertEquals(6, stored.getInt("photo_bytes"));
    }

    @Test
    public void signedRequestIsAcceptedAndItsPayloadDecrypted() throws Exception {
        RequestData data = RequestBuilder.INSTANCE.build(RuntimeEnvironment.getApplication(), "order-1", "1008", "superrealauth");
        JSONObject answer = json(AuthRequestSender.INSTANCE.sendSignedRequest(data));
        assertEquals("0000", answer.getString("ret_code"));
        assertEquals("order-1", answer.getString("out_order_id"));

        // The stub answers 900004 only when the sign does not match, so the same data sent with
        // false arrives without a valid sign.
        assertEquals("900004", json(AuthRequestSender.INSTANCE.sendRequest(data, false)).getString("ret_code"));
    }

    @Test
    public void performRequestAnswersNetworkAndMerchantParameterErrors() throws Exception {
        JSONObject missingOrder = json(AuthRequestSender.INSTANCE.superRealAuth(RuntimeEnvironment.getApplication(), "no-such-order"));
        // No order is stored under this id, so there is no auth_key to sign with, and the message
        // names that key.
        assertEquals("900006", missingOrder.getString("ret_code"));
        assertTrue(missingOrder.getString("ret_msg").contains("auth_key"));

        server.stop();
        // With the server stopped the connection fails, and the sender reports that as 900002
        // instead of throwing.
        assertEquals("900002", json(AuthRequestSender.INSTANCE.superRealAuth(RuntimeEnvironment.getApplication(), "order-1"))
                .getString("ret_code"));
        System.clearProperty(UrlConfig.BASE_URL_PROPERTY);
        assertEquals("900002", json(AuthRequestSender.INSTANCE.simpleSuperRealAuth(RuntimeEnvironment.getApplication(), "order-1"))
                .getString("ret_code"));
    }
}
