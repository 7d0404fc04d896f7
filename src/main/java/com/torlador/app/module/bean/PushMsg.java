/*
 * Push message holding a type and a text, both set through the constructor. MSG_TYPE_ORDER is the
 * type value for order messages.
 */
package com.torlador.app.module.bean;

/**
 * 推送消息类
 */
public class PushMsg {

    public static final String MSG_TYPE_ORDER = "order";

    public String pushType; // 推送消息的类型 订单order

    public String msg; // 文本消息

    public PushMsg(String pushType, String msg) {
        this.pushType = pushType;
        this.msg = msg;
    }

    @Override
    public String toString() {
        // pushType is printed in quotes, but msg is printed without them.
        return "PushMsg{" +
                "pushType='" + pushType + '\'' +
                ", msg=" + msg +
                '}';
    }
}
