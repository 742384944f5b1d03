/*
 * Turns a request body into its signed form. sign() parses the text, signature() builds a
 * canonical string from the fields and computes the MAC, and sign() then writes the result back
 * into the same object before serialising it.
 */
package com.lorritor;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求签名：按参数名排序后拼成 key=value&key=value，以商户 authKey 做 HMAC-SHA256，结果放入 sign
 */
public class RequestSigner {

    public static String sign(RequestData data) throws JSONException, GeneralSecurityException {
        JSONObject body = new JSONObject(data.body);
        body.put("sign", signature(body, data.authKey));
        return body.toString();
    }

    static String signature(JSONObject body, String authKey) throws GeneralSecurityException {
        List<String> names = new ArrayList<>();
        Iterator<String> keys = body.keys();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        // Any existing sign is dropped so that an already signed body can be signed again without
        // its old signature feeding into the new one.
        names.remove("sign");
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            // For example, {"b":2,"a":"x"} becomes a=x&b=2. Values are appended with their
            // toString, so a nested object appears as its JSON text.
            text.append(text.length() == 0 ? "" : "&").append(name).append('=').append(body.opt(name));
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(authKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
            // Each byte becomes two lowercase hex digits, so the signature is always 64 characters
            // long.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
