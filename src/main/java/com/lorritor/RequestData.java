/*
 * Immutable per-request holder. The signing key travels beside the body, not inside it, and the
 * three cipher values are kept so the matching response can be decrypted.
 */
package com.lorritor;

/**
 * 一次接口请求：地址、请求体、签名密钥及本次请求的应答加密参数
 */
public class RequestData {

    public final String url;
    public final String body;
    public final String authKey;
    public final String cipherKey;
    public final String cipherIv;
    public final String cipherSalt;

    public RequestData(String url, String body, String authKey, String cipherKey, String cipherIv, String cipherSalt) {
        this.url = url;
        this.body = body;
        this.authKey = authKey;
        this.cipherKey = cipherKey;
        this.cipherIv = cipherIv;
        this.cipherSalt = cipherSalt;
    }
}
