/*
 * Wrapper for a list of Banner entries, each with a name, a thumbnail image and a sort number kept
 * as a string.
 */
package com.torlador.app.module.bean;

import java.util.List;

public class BannerList {

    public List<Banner> leafet;

    public class Banner{

        public String leafletName;

        public String thumbnail; // 广告图片

        public String sortNumber;
    }

}
