/*
 * Stand-in for the short-video recorder SDK (a camera device, not served by any registry).
 */
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    FILL, SCALE
}
