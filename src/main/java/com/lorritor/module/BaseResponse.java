/*
 * Carries a response's JSON text and, optionally, the request that produced it. The one-argument
 * constructor leaves the request null.
 */
package com.lorritor.module;

import com.lorritor.RequestData;

import org.json.JSONObject;

/**
 * 接口应答：应答的 JSON 文本，及发出它的请求
 */
public class BaseResponse {

    private final String result;
    private final RequestData requestData;

    public BaseResponse(String result) {
        this(result, null);
    }

    public BaseResponse(String result, RequestData requestData) {
        this.result = result;
        this.requestData = requestData;
    }

    /**
     * 以 msg 填入模板中的 %s（按 JSON 字符串转义）
     */
    public static BaseResponse createResponse(String template, String msg) {
        // quote escapes msg as a JSON string, and the outer quotes are then cut off. A double
        // quote in msg therefore reaches the template backslash-escaped, and a null msg becomes
        // the word null.
        String quoted = JSONObject.quote(String.valueOf(msg));
        return new BaseResponse(String.format(template, quoted.substring(1, quoted.length() - 1)));
    }

    public String getResult() {
        return result;
    }
}
