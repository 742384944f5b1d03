/*
 * Robolectric tests of the ApiDemo JS module against a local AuthServer that accepts one merchant
 * key. The server's base URL is published through UrlConfig's system property, faceAuth and
 * faceAuthSimple make a round trip to it, and the returned ret_code values are checked.
 */
package com.landato.moduleapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import authserver.AuthServer;

import com.lorritor.util.UrlConfig;
import com.uzmap.pkg.JsHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiDemoTest {

    private AuthServer server;
    private JsHost host;

    @Before
    public void setUp() throws Exception {
        server = new AuthServer("merchant-key");
        // UrlConfig reads this property on every URL build, so requests in this test reach the
        // local server.
        System.setProperty(UrlConfig.BASE_URL_PROPERTY, server.baseUrl());
        host = new JsHost();
    }

    @After
    public void tearDown() {
        server.stop();
        // Stopping the server and clearing the property keeps later tests from reaching a dead
        // address.
        System.clearProperty(UrlConfig.BASE_URL_PROPERTY);
    }

    private JSONObject[] call(String method, String params) throws Exception {
        return host.call("ApiDemo", method, new JSONObject(params)).get(0);
    }

    @Test
    public void testApiShowsToast() throws Exception {
        host.call("ApiDemo", "testApi", new JSONObject("{msg:'hi'}"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faceAuthReturnsTheServersAnswerOrItsRefusal() throws Exception {
        // Success yields ret_code 0000 in the ret slot, with the order id echoed back.
        JSONObject ret = call("faceAuth", "{authKey:'merchant-key', outOrderId:'order-1', notifyUrl:'http://n/cb'}")[0];
        assertEquals("0000", ret.getString("ret_code"));
        assertEquals("order-1", ret.getString("out_order_id"));

        // A key the server does not accept still comes back as a ret reply, not an error, with
        // code 900004.
        assertEquals("900004", call("faceAuth", "{authKey:'other-key', outOrderId:'order-2'}")[0].getString("ret_code"));
    }

    @Test
    public void faceAuthChecksAuthKeyBeforeOutOrderId() throws Exception {
        // Missing parameters are reported in the error slot. With both missing, the authKey code
        // 900008 is reported rather than outOrderId's 900009.
        assertEquals("900008", call("faceAuth", "{outOrderId:'order-1'}")[1].getString("ret_code"));
        assertEquals("900009", call("faceAuth", "{authKey:'merchant-key'}")[1].getString("ret_code"));
        assertEquals("900008", call("faceAuthSimple", "{}")[1].getString("ret_code"));
        assertEquals("900009", call("faceAuthSimple", "{authKey:'merchant-key'}")[1].getString("ret_code"));
    }

    @Test
    public void faceAuthSimpleSendsTheIdCardOnlyWhenBothPartsAreGiven() throws Exception {
        JSONObject ret = call("faceAuthSimple", "{authKey:'merchant-key', outOrderId:'order-1', idName:'张三', idNo:'110101'}")[0];
        assertEquals("0000", ret.getString("ret_code"));
        assertEquals("张三", ret.getString("id_name"));
        assertEquals("110101", ret.getString("id_no"));

        // With only idName given, the ID card is left out entirely, matching RequestBuilder's rule
        // of sending both or neither.
        ret = call("faceAuthSimple", "{authKey:'merchant-key', outOrderId:'order-2', idName:'张三'}")[0];
        assertEquals("order-2", ret.getString("out_order_id"));
        assertFalse(ret.has("id_name"));
    }

    @Test
    public void faceAuthWithoutServerAnswersNetworkError() throws Exception {
        // With the server stopped, the failure arrives as ret with code 900002 rather than through
        // the error slot.
        server.stop();
        assertEquals("900002", call("faceAuth", "{authKey:'merchant-key', outOrderId:'order-1'}")[0].getString("ret_code"));
    }
}
