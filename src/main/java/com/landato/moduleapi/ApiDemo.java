/*
 * Exposes jsmethod_ methods to a UZWebView page as a UZModule, each reading its parameters from
 * the UZModuleContext. The face-auth methods require authKey and outOrderId, then pass them with
 * notifyUrl to an AuthBuilder. The builder's listener parses the result string as JSON and returns
 * it through moduleContext.success. A missing required value ends the call early with an error
 * JSON carrying ret_code and ret_msg. The simple mode also attaches an ID name and number when
 * both are present.
 */
package com.landato.moduleapi;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorritor.api.AuthBuilder;
import com.lorritor.api.OnResultListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web   Api Demo
 */

public class ApiDemo extends UZModule {

    /**
     * Log tag used when printing the auth result.
     */
    private static final String TAG = ApiDemo.class.getSimpleName();

    public ApiDemo(UZWebView webView) {
        super(webView);
    }

    // 一个测试方法
    public void jsmethod_testApi(final UZModuleContext moduleContext) {
        String msg = moduleContext.optString("msg");
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    // 人脸验证识别功能
    public void jsmethod_faceAuth(final UZModuleContext moduleContext) {
        // TextUtils.isEmpty below treats both null and empty strings as missing, so an absent key
        // is rejected either way.
        String authKey = moduleContext.optString("authKey");
        String outOrderId = moduleContext.optString("outOrderId");
        String notifyUrl = moduleContext.optString("notifyUrl");

        // Both error payloads are built up front, and only the one matching the first failing
        // check is sent.
        JSONObject authKeyNullRet = new JSONObject();
        JSONObject outOrderIdNullRet = new JSONObject();
        try {
            authKeyNullRet.put("ret_code", "900008");
            authKeyNullRet.put("ret_msg", "authKey不能为空");
            outOrderIdNullRet.put("ret_code", "900009");
            outOrderIdNullRet.put("ret_msg", "outOrderId不能为空");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // authKey is checked before outOrderId, so when both are missing the caller receives only
        // ret_code 900008.
        if (TextUtils.isEmpty(authKey)) {
            moduleContext.error(authKeyNullRet, authKeyNullRet, true);
            return;
        }
        if (TextUtils.isEmpty(outOrderId)) {
            moduleContext.error(outOrderIdNullRet, outOrderIdNullRet, true);
            return;
        }

        AuthBuilder builder = new AuthBuilder(outOrderId, authKey, notifyUrl, new OnResultListener() {
            @Override
            public void onResult(String s) {
                try {
                    JSONObject retJson = new JSONObject(s);
                    // If the result string fails JSON parsing, the exception is only printed and
                    // success is not called.
                    moduleContext.success(retJson, true);
                    // toString(1) indents the logged JSON by one space per nesting level.
                    Log.i(TAG, "result " + retJson.toString(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The result reaches the page through the listener given to the builder, not as a return
        // value.
        builder.faceAuth(mContext);
    }

    // 人脸验证识别功能(简单模式)
    public void jsmethod_faceAuthSimple(final UZModuleContext moduleContext) {
        String authKey = moduleContext.optString("authKey");
        String outOrderId = moduleContext.optString("outOrderId");
        String notifyUrl = moduleContext.optString("notifyUrl");
        String idNo = moduleContext.optString("idNo");
        String idName = moduleContext.optString("idName");


        JSONObject authKeyNullRet = new JSONObject();
        JSONObject outOrderIdNullRet = new JSONObject();
        try {
            authKeyNullRet.put("ret_code", "900008");
            authKeyNullRet.put("ret_msg", "authKey不能为空");
            outOrderIdNullRet.put("ret_code", "900009");
            outOrderIdNullRet.put("ret_msg", "outOrderId不能为空");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(authKey)) {
            moduleContext.error(authKeyNullRet, authKeyNullRet, true);
            return;
        }
        if (TextUtils.isEmpty(outOrderId)) {
            moduleContext.error(outOrderIdNullRet, outOrderIdNullRet, true);
            return;
        }

        AuthBuilder builder = new AuthBuilder(outOrderId, authKey, notifyUrl, new OnResultListener() {
            @Override
            public void onResult(String s) {
                try {
                    JSONObject retJson = new JSONObject(s);
                    moduleContext.success(retJson, true);
                    Log.i(TAG, "result " + retJson.toString(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // ID data is attached only when both values are non-empty, so with idName set and idNo
        // empty neither one is passed.
        if (!TextUtils.isEmpty(idName) && !TextUtils.isEmpty(idNo)) {
            builder.setIDCard(idName, idNo);
        }
        builder.faceAuthSimple(mContext);
    }
}
