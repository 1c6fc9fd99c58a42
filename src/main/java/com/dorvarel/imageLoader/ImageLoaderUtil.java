/*
 * Gives the app one shared image-loading entry point. Each request goes to a strategy fixed to
 * GlideImageLoaderStrategy when the single instance is built, and only the plain loadImage path is
 * exposed.
 */
package com.dorvarel.imageLoader;

import android.content.Context;

/**
 * 图片加载入口（单例），由BaseImageLoaderStrategy的实现完成加载，当前为Glide
 */
public class ImageLoaderUtil {

    private static ImageLoaderUtil instance;
    private BaseImageLoaderStrategy strategy;

    private ImageLoaderUtil() {
        strategy = new GlideImageLoaderStrategy();
    }

    /**
     * Synchronized so that two threads calling this first cannot create two instances.
     */
    public static synchronized ImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtil();
        }
        return instance;
    }

    /**
     * 加载图片：将img的地址显示到它的ImageView
     */
    public void loadImage(Context ctx, ImageLoader img) {
        strategy.loadImage(ctx, img);
    }
}
