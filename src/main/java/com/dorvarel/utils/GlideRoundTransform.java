/*
 * Glide transformation that paints the loaded bitmap, through a clamped shader, into a rounded
 * rectangle of the same size. The corner radius is converted from dp at construction, and getId
 * gives Glide a key that differs by radius.
 */
package com.dorvarel.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide圆角图片变换
 * <p>
 * Draws the loaded bitmap with rounded corners of the given radius in dp. A radius of at least
 * half the shorter side (e.g. 360) makes a square image a circle.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display density; e.g. 5 dp at density 3 gives a radius of 15 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The pool may have no bitmap of this size and return null, so a new one is made. outWidth
        // and outHeight are not used, so the output keeps the input's size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The rounded radius is part of the key, e.g. "com.dorvarel.utils.GlideRoundTransform15",
        // so results with different radii are cached apart.
        return getClass().getName() + Math.round(radius);
    }
}
