/*
 * Static helpers for photo files on external storage. createTempFile names a timestamped jpg under
 * a folder there, and savaExactFile writes a bitmap to such a file. getBitmapDegree reads a
 * photo's EXIF rotation as an angle that rotateBitmapByDegree accepts. toRoundBitmap, the only
 * instance method, crops the centre square of a bitmap into a circle.
 */
package com.dorvarel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类（拍照文件、旋转、保存、圆形头像）
 * <p>
 * Folder arguments such as "/Maxtp/Image/Temp/" are taken relative to the external storage
 * directory, and are created when missing.
 */
public class ImageTools {

    /**
     * 在外部存储的目录下生成一个新的jpg文件路径（文件本身不创建），用作拍照输出
     */
    public static File createTempFile(String dir) {
        // The folder is joined to the storage path as plain text, so dir must start with a
        // separator, as "/Maxtp/Image/Temp/" does.
        File folder = new File(Environment.getExternalStorageDirectory() + dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Two calls in the same millisecond get the same path.
        return new File(folder, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 读取图片EXIF中的旋转角度：0、90、180或270
     * <p>
     * A file without EXIF orientation, or one that cannot be read, gives 0.
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flipped or transposed orientations fall to the default and give 0, like a normal
            // one.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 将图片按角度顺时针旋转，返回新的Bitmap（原图不回收）
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter true smooths the rotated pixels; at 90 or 270 degrees the width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 将图片以JPEG（质量100）保存到外部存储的目录下，文件名为当前毫秒数
     *
     * @return the file written; if writing fails it may be missing or incomplete
     */
    public static File savaExactFile(Bitmap bitmap, String dir) {
        File file = createTempFile(dir);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 裁剪为圆形图片：取中间的正方形，直径为较短边
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 300x200 bitmap gives side 200, left 50 and top 0, so the middle 200x200
        // square is used.
        int side = Math.min(width, height);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        // The circle is drawn first so that SRC_IN keeps the bitmap's pixels only where the circle
        // is opaque, leaving the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side),
                new Rect(0, 0, side, side), paint);
        return output;
    }
}
