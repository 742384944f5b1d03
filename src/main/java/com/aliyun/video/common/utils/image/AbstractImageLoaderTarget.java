package com.aliyun.video.common.utils.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 封装图片加载框架
 */
public abstract class AbstractImageLoaderTarget<R> {

    /**
     * Callack when the load begins. The default implemetion does nothing.
     */
    public void onLoadStarted() {
        //empty
    }

    /**
     * Callack when the load failed. The default implemetion does nothing.
     *
     * @param errorDrawable The error drawable to show, if available.
     */
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        //empty
    }

    /**
     * Called when the resource load succeeds. Subclasses should define how to display the resource.
     *
     * @param resource The loaded resource.
     */
    public abstract void onResourceReady(@NonNull R resource);

    /**
     * Called when a load is cleared and the resource is no longer in use. The default implementation
     * does nothing.
     *
     * @param placeholder The placeholder currently set by the target, if any.
     */
    public void onLoadCleared(@Nullable Drawable placeholder) {
        //empty
    }
}
