/*
 * Plain request holder: service type id and name, a login value, a result id and the images to
 * upload.
 */
package com.torlador.app.module;

import com.torlador.app.module.bean.RequestUploadImage;

import java.util.List;

public class UploadRequest {

    public String serviceTypeId;

    public String servicTypeName;

    public String isLogin;

    public String resultId;

    public List<RequestUploadImage> list;
}
