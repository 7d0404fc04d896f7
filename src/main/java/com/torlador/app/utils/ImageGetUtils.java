/*
 * Resolves an image Uri to a file path. A file Uri gives its path directly; any other Uri is
 * queried through the content resolver for the media DATA column.
 */
package com.torlador.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由图片 Uri 取文件路径
 */
public class ImageGetUtils {

    /**
     * 支持 file、媒体库和相册文档的 Uri，取不到返回 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 文档id为 "image:123"
            selection = MediaStore.Images.Media._ID + "=?";
            // For a document id such as image:123, the part after the colon, 123, becomes the _ID
            // argument of a query against the external images table.
            args = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor != null) {
            // Only the first row is read; an empty result or a null cursor leaves the path null.
            if (cursor.moveToFirst())
                path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }
}
