/*
 * Serializable company profile with officer, address, names, capital, tax and bank fields, all
 * strings. isDefault() reads the string flag.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;

/**
 * 我的企业
 */
public class MyCompany implements Serializable{

    // 企业ID
    public String companyId;

    // 是否是默认 1为默认
    public String isDefault;

    // 企业法人
    public String officerName;

    // 电话号码
    public String officerPhone;


    // 企业地址
    public String companyAddress;


    public String companyName;

    // 企业备选名称1
    public String beixuanNameOne;

    // 企业备选名称2
    public String beixuanNameTwo;

    // 企业合伙人
    public String partner;

    // 企业注册资金
    public String registeredCapital;

    // 企业税务号
    public String taxAccount;

    // 企业开户银行名称
    public String subBranch;

    // 营业执照图片
    public String businessLicense;


    /**
     * True only for exactly "1"; null or any other value yields false, the same rule as
     * Address.isDefault.
     */
    public boolean isDefault(){
        return "1".equals(isDefault);
    }


}
