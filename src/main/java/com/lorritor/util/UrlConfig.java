/*
 * Builds an endpoint URL by putting the base read from a system property in front of the api name.
 */
package com.lorritor.util;

/**
 * 接口地址：服务器根地址取自系统属性 face.auth.url（如 http://127.0.0.1:8080/），其后接接口名
 */
public class UrlConfig {

    public static final String BASE_URL_PROPERTY = "face.auth.url";

    public static String getUrl(String apiName) {
        return System.getProperty(BASE_URL_PROPERTY, "") + apiName;
    }
}
