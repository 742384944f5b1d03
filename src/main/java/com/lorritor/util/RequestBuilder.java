/*
 * Process-wide singleton that stores merchant orders by out-order id and turns one of them into a
 * RequestData. The body gets the order fields, uu_id and three fresh random values, while the auth
 * key is kept outside the body and used only for signing.
 */
package com.lorritor.util;

import android.content.Context;
import android.util.Base64;

import com.lorritor.RequestData;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装接口请求体：商户订单参数、uuId，及本次请求的应答加密参数（随机 key、iv、salt）
 */
public enum RequestBuilder {
    INSTANCE;

    /**
     * A concurrent map, since AuthBuilder stores an order on the caller's thread and its request
     * then runs on a separate thread.
     */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /**
     * 保存商户订单参数（out_order_id、auth_key、notify_url，及身份证 id_name、id_no）
     */
    public void putOrder(String outOrderId, JSONObject order) {
        orders.put(outOrderId, order);
    }

    /**
     * 缺少商户参数时抛出 JSONException，信息中含参数名
     */
    public RequestData build(Context context, String orderId, String uuId, String apiName) throws JSONException {
        // An unknown id falls back to an empty object, so the getString below throws a
        // JSONException that names auth_key.
        JSONObject order = orders.containsKey(orderId) ? orders.get(orderId) : new JSONObject();
        // auth_key is read before out_order_id, so when both are missing the error names auth_key.
        String authKey = order.getString("auth_key");
        JSONObject body = new JSONObject();
        body.put("out_order_id", order.getString("out_order_id"));
        body.put("notify_url", order.optString("notify_url"));
        // Only a complete pair is sent. A name without a number leaves both out.
        if (order.has("id_name") && order.has("id_no")) {
            body.put("id_name", order.getString("id_name"));
            body.put("id_no", order.getString("id_no"));
        }
        body.put("uu_id", uuId);
        // Each build creates fresh 16-byte values. The same strings go into the body and into
        // RequestData so that the response can later be decrypted with them.
        String cipherKey = randomBase64();
        String cipherIv = randomBase64();
        String cipherSalt = randomBase64();
        body.put("cipher_key", cipherKey);
        body.put("cipher_iv", cipherIv);
        body.put("cipher_salt", cipherSalt);
        return new RequestData(UrlConfig.getUrl(apiName), body.toString(), authKey, cipherKey, cipherIv, cipherSalt);
    }

    private String randomBase64() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
