/*
 * List of business types, each with an id, a service name and an image URL.
 */
package com.torlador.app.module.bean;

import android.text.TextUtils;

import java.util.List;

public class BussTypeList {

    public List<BussType> result;


    public class BussType{

        public String id;

        public String serviceName;

        public String imageUrl;

        public String getImageUrl() {
            return TextUtils.isEmpty(imageUrl) ? "http://" : imageUrl;
        }
    }

}
