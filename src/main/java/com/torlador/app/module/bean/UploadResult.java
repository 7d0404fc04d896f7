/*
 * Groups result images under one service type, with the type's id and name and an update date. The
 * image list is the only field that has a setter, so it can be replaced after loading.
 */
package com.torlador.app.module.bean;

import java.util.List;

/**
 * 一组成果：服务类型和它的图片
 */
public class UploadResult {

    private String id;

    private String serviceTypeId;

    private String servicTypeName;

    private String updateDate;

    private List<UploadImage> image;

    public String getId() {
        return id;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public String getServicTypeName() {
        return servicTypeName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public List<UploadImage> getImage() {
        return image;
    }

    public void setImage(List<UploadImage> image) {
        this.image = image;
    }
}
