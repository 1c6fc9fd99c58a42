package com.dorvarel.imageLoader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;

/**
 * 基于Glide的图片加载实现
 */
public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {

    /**
     * Loads img's url (web address, uri text or local path) into its ImageView.
     */
    @Override
    public void loadImage(Context ctx, ImageLoader img) {
        Glide.with(ctx).load(img.getUrl()).into(img.getImgView());
    }

    /**
     * Loads img's url parsed as a Uri (content:// or file://) into its ImageView.
     */
    @Override
    public void loadImageUri(Context ctx, ImageLoader img) {
        Glide.with(ctx).load(img.getUrl() == null ? null : Uri.parse(img.getUrl())).into(img.getImgView());
    }

    /**
     * Loads img's url into its ImageView, as loadImage does.
     */
    @Override
    public void loadImageId(Context ctx, ImageLoader img) {
        Glide.with(ctx).load(img.getUrl()).into(img.getImgView());
    }
}
