/*
 * Reverses the response encryption using the three random Base64 values that RequestBuilder
 * generated and sent with the request.
 */
package com.lorritor;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

/**
 * 应答解密：payload 为 Base64 的 AES/CBC/PKCS5Padding 密文，密钥为 SHA-256(key + salt)，
 * key、iv、salt 均为请求中发送的 Base64 随机数
 */
public class ResponseDecryptor {

    public static String decrypt(String payload, String key, String iv, String salt) throws JSONException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(Base64.decode(key, Base64.NO_WRAP));
            // update followed by digest hashes the key bytes and then the salt bytes, giving 32
            // bytes and therefore an AES-256 key.
            byte[] aesKey = digest.digest(Base64.decode(salt, Base64.NO_WRAP));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
                    new IvParameterSpec(Base64.decode(iv, Base64.NO_WRAP)));
            // NO_WRAP decoding matches the NO_WRAP encoding RequestBuilder uses for the random
            // values.
            return new String(cipher.doFinal(Base64.decode(payload, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Bad Base64, a wrong key and broken padding all surface as JSONException, so callers
            // handle a single exception type.
            throw new JSONException("payload: " + e);
        }
    }
}
