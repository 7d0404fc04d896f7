/*
 * Serializable progress log for an order: a page size and a list of Progress steps. Each step has
 * a description, update date, service type and its Image attachments.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单执行详细进度
 */
public class OrderProgressBean implements Serializable {

    public int pageSize;

    public List<Progress> list;


    /**
     * Non-static inner class, like Image, so both belong to an enclosing OrderProgressBean
     * instance.
     */
    public class Progress implements Serializable {

        // 服务类型名称
        public String servicTypeName;

        public String id;

        public String orderId;

        // 服务过程详细描述
        public String desc;

        public String updateDate;


        public String serviceTypeId;

        // 服务配图
        public List<Image> image;
    }

    /**
     * Sibling inner class referenced by Progress.image, holding an id, a name and a URL.
     */
    public class Image implements Serializable {
        public String id;

        public String imageName;

        public String imageUrl;
    }

}
