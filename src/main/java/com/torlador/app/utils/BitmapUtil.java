/*
 * Shrinks bitmaps in two ways: re-encoding as JPEG at falling quality until the bytes fit, and
 * loading within a size bound and then cropping to an exact thumbnail.
 */
package com.torlador.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.torlador.app.bitmap.BitmapUtils;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class BitmapUtil {

    /**
     * 质量压缩到 100K 以内，null 返回 null
     */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Loops while the size is at least 101 KB (103424 bytes, because of integer division) and
        // quality is above 10. Quality stops at 10, so the output can still exceed the limit.
        while (baos.size() / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    }

    /**
     * 缩略图，读不到图片返回 null
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = BitmapUtils.loadBitmapFile(imagePath, width, height);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
