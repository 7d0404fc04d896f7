/*
 * Order detail response: an order-type code, the main OrderInfo, the client's company and
 * registration address, a refund reason and two config strings. The nested types are non-static
 * inner classes, so their instances belong to an enclosing OrderDetail.
 */
package com.torlador.app.module.bean;

public class OrderDetail {

    // 服务类型 A-商品服务 B-套餐服务
    public String orderType;

    public OrderInfo orderInfo;

    /**
     * The company block's fields all start as empty strings, so any value the parser never sets
     * reads as "" rather than null.
     */
    public ClinetCompany clinetCompany;

    /**
     * Registration mailing address, with a contact person, phone and creation time.
     */
    public ClientAddressInter clientAddressInter;

    // 你的退款理由
    public XunjieRefundReason xunjieRefundReason;

    public String configReview;

    public String configReceive;

    // 是否为产品订单
    public boolean isATypeOrder() {
        // Exact match on "A"; null or any other value, including "B", returns false.
        return "A".equals(orderType);
    }

    /**
     * Main order fields: prices are boxed Doubles that stay null when absent, while times,
     * statuses and names are strings.
     */
    public class OrderInfo {

        // 订单编号
        public String orderNo;

        // 服务编码
        public String consigneeNo;

        // 商家ID
        public String merchantId;

        // 商家名称
        public String merchantName;

        // 商家电话
        public String merchaPhone;

        // 客户Id
        public String clinetId;

        // 客户姓名
        public String clientName;

        // 服务状态
        public String merchalistStatus;

        // 流程状态
        public String clientlistStatus;

        // 套餐订单的名字
        public String servicePackageName;

        // 套餐服务子订单名字
        public String servicesSubNameName;

        // 服务类型名称
        public String serverName;

        /**
         * Payment and expiry times are raw strings; nothing here parses or checks them.
         */
        public String paymentTime; // 缴费时间

        public String consigneeTime; // 到期时间

        // 订单生成时间
        public String createTime;

        // 付款状态
        public String paymentStatu;

        // 订单状态
        public String orderStatus;

        /**
         * Review flag kept as a raw string, with no helper reading it in this class.
         */
        public String isReview; // 是否评论

        // 定金
        public Double depositPrice;

        // 总价
        public Double totalprice;

        /**
         * Id of the merchant service the order was placed for.
         */
        public String merchantServiceId; // 服务Id
    }

    // 客服配置的退款理由
    public class XunjieRefundReason {
        /**
         * Wraps the single refund reason text.
         */
        public String refundReason;
    }

    // B 订单中的企业信息
    public class ClinetCompany {

        // 企业ID
        public String companyId = "";

        // 是否是默认 1为默认
        public String isDefault = "";

        // 企业法人
        public String officerName = "";

        // 电话号码
        public String officerPhone = "";

        // 企业地址
        public String companyAddress = "";

        // 企业命名字号
        public String companyName = "";

        // 原始注册价格
        public String companyPrices = "";

        // 企业备选名称1
        public String beixuanNameOne = "";

        // 企业备选名称2
        public String beixuanNameTwo = "";

        // 企业合伙人
        public String partner = "";

        // 企业注册资金
        public String registeredCapital = "";

        // 企业税务号
        public String taxAccount = "";

        // 企业开户银行名称
        public String subBranch = "";
    }

    // B订单中的注册地址
    public class ClientAddressInter {

        /**
         * Address record id, separate from the order and company ids.
         */
        public String id;

        // 注册邮寄地址
        public String address;

        public String linkPerson;

        public String linkPhone;

        public String createTime;
    }

}
