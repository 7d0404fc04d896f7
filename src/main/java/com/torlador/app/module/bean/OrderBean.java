/*
 * Serializable order summary used for lists: numbers, names, prices, status strings and, for
 * package orders, a list of sub-order payment entries. Payment and type codes are compared against
 * the string constants in the nested PayState and OrderType interfaces.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    public String orderNo; // 订单编号

    public String orderType; // A(商品订单),B(套餐订单)

    // 支付状态
    public String paymentStatu;

    /**
     * Boxed Double, so an absent price stays null; unboxing it directly, as in a double
     * assignment, would throw NullPointerException.
     */
    public Double totalprice; // 总价格

    public Double depositPrice; // 定金

    public String paymentTime; // 缴费时间

    public String indexTime; // 续费时间(到期时间)

    public String imageUrl; // 商类logo

    public String merchantName; // 商类名称

    public String imPhone;

    // 主服务类型名称
    public String serviceName;

    // 服务子订单名称
    public String servicesSubName;

    // 服务名称
    public String menuName;

    public String clientlistStatus; // 服务流程

    public String companyName;

    public String merchantId;// 商家ID

    public String clientId; // 客户ID

    public String consineePhone;

    // 商类订单状态
    public String merchalistStatus;

    // 订单状态 10:已取消
    public String orderStatus;

    public String merchantServiceId; // 服务Id

    // 订单中详细的合同案例
    public List<OredeInfoNoes> orderInfoNones;

    /**
     * Values to compare with paymentStatu; fields of an interface are implicitly public static
     * final.
     */
    public interface PayState {
        String unPay = "1"; // 未缴费
        String Pay_Down = "2"; // 已付定金
        String Pay_Complete = "3"; // 付款完成
    }

    /**
     * Values to compare with orderType.
     */
    public interface OrderType {
        String OrderType_A = "A"; // 产品
        String OrderType_B = "B"; // 套餐
    }


    // AB订单都可以适用
    public String isReview; // 是否评论

    public String isKefu; // 是否已经呼叫客服

    // 判断是否呼叫过客服
    public boolean hasRequestedKefu() {
        // Returns true only when isKefu is exactly "0"; null or any other value gives false.
        return "0".equals(isKefu);
    }

    //------------------------------------套餐订单扩展属性---------------------------------

    public class OredeInfoNoes implements Serializable {

        // 订单编号
        public String orderNo;

        // 子订单缴费情况
        public String paymentStatu;

        // 缴费开始时间
        public String startTime;

        /**
         * The sub-order price is kept as a String, unlike the boxed Double prices on the order
         * itself.
         */
        public String price;
    }

}
