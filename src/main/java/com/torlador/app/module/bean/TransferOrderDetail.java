/*
 * Holds a transfer order's detail in two nested parts, the order's own data and the delivery
 * contact. Both parts expose getters only, with no setters, so their values are only read after
 * the object is built.
 */
package com.torlador.app.module.bean;

/**
 * 转让订单详情
 */
public class TransferOrderDetail {

    /**
     * This field is public while clientAddressInter is private, and getOrder returns it under a
     * shorter name.
     */
    public OrderInfo orderInfo;

    // 收货地址
    private ClientAddress clientAddressInter;

    public OrderInfo getOrder() {
        return orderInfo;
    }

    public ClientAddress getClientAddressInter() {
        return clientAddressInter;
    }

    public static class OrderInfo {
        private String orderNo;
        private String createTime;
        private String goodsName;
        private String sellerPhone;
        private String sellerId;
        private String buyersId;
        // 3:定金已付
        private String orderStatus;
        private String paymentStatu;
        /**
         * A boxed Double, so it can hold null, unlike totalprice, a primitive double that defaults
         * to 0.0. Unboxing a null deposit in arithmetic throws NullPointerException.
         */
        private Double depositPrice;
        private double totalprice;

        public String getOrderNo() {
            return orderNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSellerPhone() {
            return sellerPhone;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getBuyersId() {
            return buyersId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getPaymentStatu() {
            return paymentStatu;
        }

        public Double getDepositPrice() {
            return depositPrice;
        }

        public double getTotalprice() {
            return totalprice;
        }
    }

    /**
     * Delivery contact for the order: the address, contact person and phone number, all read-only.
     */
    public static class ClientAddress {
        private String address;
        private String linkPerson;
        private String linkPhone;

        public String getAddress() {
            return address;
        }

        public String getLinkPerson() {
            return linkPerson;
        }

        public String getLinkPhone() {
            return linkPhone;
        }
    }
}
