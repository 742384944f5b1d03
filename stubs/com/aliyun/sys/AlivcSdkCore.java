/*
 * Stand-in for the short-video recorder SDK (a camera device, not served by any registry): its
 * registration, which the recorder needs before it opens.
 */
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {

    public enum AlivcLogLevel { AlivcLogInfo }

    private static Context registeredContext;
    private static AlivcLogLevel logLevel;

    public static void register(Context context) {
        registeredContext = context;
    }

    public static boolean isRegistered() {
        return registeredContext != null;
    }

    public static void setLogLevel(AlivcLogLevel level) {
        logLevel = level;
    }
}
