/*
 * Carries one result image to upload or delete, in three public fields that are filled and read
 * directly.
 */
package com.torlador.app.module.bean;

/**
 * 上传/删除成果图片的请求项
 */
public class RequestUploadImage {

    public String imageUrl;

    public String imageName;

    // 删除时为已有图片的id
    public String resultImageId;
}
