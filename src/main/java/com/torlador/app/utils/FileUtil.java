/*
 * Groups file and image helpers: the app storage path, a step that creates or replaces a file, and
 * JPEG encoding then Base64 encoding of bitmaps. The file variant first loads the image within a
 * 1000 by 1000 bound.
 */
package com.torlador.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.torlador.app.bitmap.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 应用的外部存储目录，以分隔符结尾
     */
    public static String getDefaultStoragePath(Context context) {
        return context.getExternalFilesDir(null) + File.separator;
    }

    /**
     * 在目录下新建文件，已有则替换
     */
    public static File createOrReplaceFile(String dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // Deleting before creating leaves an empty file. createNewFile returns false instead of
        // throwing when the file already exists, so without the delete the old content would stay.
        file.delete();
        file.createNewFile();
        return file;
    }

    /**
     * 图片转 base64 字符串 (jpg)
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        // NO_WRAP keeps the Base64 text on a single line with no newline characters.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 拍照文件缩小后转 base64
     */
    public static String bitmapFileToString(File file) {
        return bitmaptoString(BitmapUtils.loadBitmapFile(file.getPath(), 1000, 1000));
    }

    public static String getImageAbsolutePath(Context context, Uri uri) {
        return ImageGetUtils.getImageAbsolutePath(context, uri);
    }
}
