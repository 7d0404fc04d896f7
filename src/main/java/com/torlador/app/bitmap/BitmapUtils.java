/*
 * Decodes an image file in two passes. The first reads only its bounds; the second decodes with a
 * power-of-two sample size chosen so the result fits the given maximum width and height.
 */
package com.torlador.app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片文件加载
 */
public class BitmapUtils {

    /**
     * 按最大宽高采样加载图片文件，失败返回 null
     */
    public static Bitmap loadBitmapFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles until both sides fit. A 4000x3000 file with max 1000x1000 goes 1, 2, 4, since
        // 4000/4 = 1000 and 3000/4 = 750 no longer exceed the limits.
        while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
