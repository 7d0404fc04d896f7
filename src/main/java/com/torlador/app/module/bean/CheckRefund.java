package com.torlador.app.module.bean;

/**
 * 退款审核
 */
public class CheckRefund {

    // 订单编号
    public String orderNo;
}
