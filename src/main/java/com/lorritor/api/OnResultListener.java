package com.lorritor.api;

/**
 * 认证结果回调（主线程），参数为应答的 JSON 文本
 */
public interface OnResultListener {

    void onResult(String result);
}
