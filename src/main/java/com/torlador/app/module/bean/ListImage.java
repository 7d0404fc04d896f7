/*
 * Describes one image of a company transfer listing as a Serializable object. The decoded bitmap
 * is transient, so serialising and restoring the object drops it and keeps only the id, name, URL
 * and type marker.
 */
package com.torlador.app.module.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 转让公司图片
 */
public class ListImage implements Serializable {

    private String id;

    public String imageName;

    public String imageUrl;

    // add:新增 update:已有 del:删除
    public String type;

    // 只在本地显示和上传用
    public transient Bitmap bitmap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * There is no getter for type, so readers use the public field directly.
     */
    public void setType(String type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
