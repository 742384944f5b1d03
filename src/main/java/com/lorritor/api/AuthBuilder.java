/*
 * Collects a merchant's order fields into a JSONObject and then starts a face-auth request.
 * start() registers the order with RequestBuilder under outOrderId, runs the blocking sender on a
 * new thread, and posts the response text back to the main looper for the listener.
 */
package com.lorritor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorritor.AuthRequestSender;
import com.lorritor.module.BaseResponse;
import com.lorritor.util.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸认证入口：保存商户订单参数，在子线程发出请求，结果回到主线程交给 OnResultListener
 */
public class AuthBuilder {

    /**
     * The key under which the order is stored and later looked up when the request body is built.
     */
    private final String outOrderId;
    private final JSONObject order = new JSONObject();
    private final OnResultListener listener;

    public AuthBuilder(String outOrderId, String authKey, String notifyUrl, OnResultListener listener) {
        this.outOrderId = outOrderId;
        this.listener = listener;
        put("out_order_id", outOrderId);
        put("auth_key", authKey);
        put("notify_url", notifyUrl);
    }

    public void setIDCard(String idName, String idNo) {
        put("id_name", idName);
        put("id_no", idNo);
    }

    /**
     * JSON errors are printed and swallowed, so a field that fails to store is simply absent from
     * the order.
     */
    private void put(String name, String value) {
        try {
            order.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 1008 人脸认证
    public void faceAuth(Context context) {
        start(context, false);
    }

    // 1012 人脸认证(简单模式)
    public void faceAuthSimple(Context context) {
        start(context, true);
    }

    private void start(final Context context, final boolean simple) {
        // This must come before the request, because RequestBuilder.build finds the order by this
        // id. A later call with the same id replaces the stored fields.
        RequestBuilder.INSTANCE.putOrder(outOrderId, order);
        // Created on the calling thread but bound to the main looper, so the result is delivered
        // on the main thread whichever thread calls start.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = simple
                        ? AuthRequestSender.INSTANCE.simpleSuperRealAuth(context, outOrderId)
                        : AuthRequestSender.INSTANCE.superRealAuth(context, outOrderId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, and the listener receives the raw response JSON
                        // text.
                        listener.onResult(response.getResult());
                    }
                });
            }
        }).start();
    }
}
