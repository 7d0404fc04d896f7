package com.torlador.app.module.bean;

/**
 * 拒绝退款
 */
public class RefuseRefund {

    // 订单编号
    public String orderNo;

}
