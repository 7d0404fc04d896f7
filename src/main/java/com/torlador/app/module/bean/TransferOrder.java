/*
 * Serializable order for transferring a company between a seller and a buyer: ids, names, head
 * images, company data, prices, times and status. Every field is private and reached only through
 * its getter and setter. Times come in two forms: regTime is a string, while createTime and
 * paymentTime are longs.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;

/**
 * 待转让企业
 */
public class TransferOrder implements Serializable {

    // 订单编码
    private String orderNo;

    // 企业名称
    private String companyName;

    // 付款状态
    private String paymentStatu;

    // 企业注册时间
    private String regTime;

    //　总价
    private double totalprice;

    // 已付
    private double depositPrice;

    // 注册资金
    private String registeredCapital;

    // 订单创建时间
    private long createTime;

    // 是否评论
    private String isReview;

    // 该条订单的状态
    private String orderStatus;

    // 卖家ID
    private String sellerId;

    // 买家Id
    private String buyuerId;

    // 卖家名字
    private String sellerName;

    // 买家名
    private String buyersName;

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    /**
     * Creation time is held as a long and reads 0 when unset, whereas regTime stays a string.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIsReview() {
        return isReview;
    }

    public void setIsReview(String isReview) {
        this.isReview = isReview;
    }

    /**
     * Reads sellerHeadImage, a field declared further down the class; placement does not matter in
     * Java.
     */
    public String getSellerHeadImage() {
        return sellerHeadImage;
    }

    public void setSellerHeadImage(String sellerHeadImage) {
        this.sellerHeadImage = sellerHeadImage;
    }

    /**
     * Primitive double: an absent total reads as 0.0, never null, unlike OrderBean's boxed prices.
     */
    public double getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    /**
     * delayedTime is an int and defaults to 0 when unset.
     */
    public int getDelayedTime() {
        return delayedTime;
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /**
     * Payment time is a long that defaults to 0 when unset.
     */
    public long getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(long paymentTime) {
        this.paymentTime = paymentTime;
    }

    private int delayedTime;

    // 订单缴费时间
    private long paymentTime;

    // 买家电话
    private String consineePhone;

    // 买家头像
    private String buyuerHeadImage;
    // 卖家头像
    private String sellerHeadImage;

    /**
     * The declared return type is Object although the field is a String, so callers must cast the
     * result to use it as text.
     */
    public Object getBuyuerHeadImage() {
        return buyuerHeadImage;
    }

    public void setBuyuerHeadImage(String buyuerHeadImage) {
        this.buyuerHeadImage = buyuerHeadImage;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getConsineePhone() {
        return consineePhone;
    }

    public void setConsineePhone(String consineePhone) {
        this.consineePhone = consineePhone;
    }

    public String getPaymentStatu() {
        return paymentStatu;
    }

    public void setPaymentStatu(String paymentStatu) {
        this.paymentStatu = paymentStatu;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Primitive double like totalprice, so an absent deposit reads 0.0.
     */
    public double getDepositPrice() {
        return depositPrice;
    }

    public void setDepositPrice(double depositPrice) {
        this.depositPrice = depositPrice;
    }

    /**
     * Order status is returned as the raw string; no codes are defined in this class.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getBuyersName() {
        return buyersName;
    }

    public void setBuyersName(String buyersName) {
        this.buyersName = buyersName;
    }

    /**
     * Returns the buyer id exactly as stored, possibly null.
     */
    public String getBuyuerId() {
        return buyuerId;
    }

    public void setBuyuerId(String buyuerId) {
        this.buyuerId = buyuerId;
    }
}
