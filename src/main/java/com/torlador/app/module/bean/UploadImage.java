/*
 * Holds one result image with its id, name and URL; only the URL can be changed once the object
 * exists.
 */
package com.torlador.app.module.bean;

/**
 * 成果图片
 */
public class UploadImage {

    private String id;

    private String imageName;

    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
