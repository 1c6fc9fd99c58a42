package com.dorvarel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * Picasso图片加载工具类
 * <p>
 * An empty url is loaded as null, which leaves the view empty instead of failing (Picasso
 * rejects an empty path).
 */
public class PicassoUtils {

    private Context context;

    public PicassoUtils(Context context) {
        this.context = context;
    }

    /**
     * 加载网络图片
     */
    public void disPlay(String url, ImageView imageView) {
        Picasso.with(context).load(StringUtils.isEmpty(url) ? null : url).into(imageView);
    }

    /**
     * 加载本地图片文件
     */
    public void disPlay(File file, ImageView imageView) {
        Picasso.with(context).load(file).into(imageView);
    }

    /**
     * 加载圆形图片（如头像），裁剪为中间的圆
     */
    public static void disPlayCircular(String url, ImageView imageView) {
        Picasso.with(imageView.getContext())
                .load(StringUtils.isEmpty(url) ? null : url)
                .transform(new CircleTransform())
                .into(imageView);
    }

    /**
     * 加载圆形图片，先按width x height居中裁剪
     */
    public void disPlayCircular(String url, ImageView imageView, int width, int height) {
        Picasso.with(context)
                .load(StringUtils.isEmpty(url) ? null : url)
                .resize(width, height)
                .centerCrop()
                .transform(new CircleTransform())
                .into(imageView);
    }

    /**
     * Crops the bitmap to a circle whose diameter is its shorter side, centred.
     */
    private static class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = new ImageTools().toRoundBitmap(source);
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
}
