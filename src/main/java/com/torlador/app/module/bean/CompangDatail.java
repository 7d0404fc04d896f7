/*
 * Serializable merchant detail: one Detail with profile, contact and location fields, plus a list
 * of ServiceType entries, each with an id, a name and a price.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

public class CompangDatail implements Serializable {

    public Detail detail;


    public List<ServiceType> serviceTypeList;

    /**
     * Here commentQty is an int while orderQty stays a String; lat and lon are doubles that read
     * 0.0 when unset.
     */
    public class Detail implements Serializable {

        public String id; //商家id

        public String logo; // 商户logo

        public String merchantName;// 商家名称

        public String county;

        public String city;

        public String bussinessYear; // 经营年限

        public String orderQty; // 订单数

        public int commentQty;// 评论数

        public String averageScore; // 平均评分

        public String scope; // 经营范围

        public String introduction;// 商家简介

        public String phone; // 电话

        public double lat; // 纬度

        public double lon; // 经度

        public String minuteAddress; // 详细地址

        public String CounselingPhone; // 返利热线
    }


    /**
     * Non-static, serializable inner class; price is a primitive double, so an unset price reads
     * 0.0 rather than null.
     */
    public class ServiceType implements Serializable{

        public String id;

        public double price;

        public String serviceName;


    }
}
