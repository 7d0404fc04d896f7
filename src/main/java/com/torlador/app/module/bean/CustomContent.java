/*
 * Holds a title, message, order number and channel id; toString lists all four with each value
 * quoted, for logging.
 */
package com.torlador.app.module.bean;

public class CustomContent {

    public String title;

    public String msg;

    public String orderNo;

    public String channelId;

    @Override
    public String toString() {
        return "CustomContent{" +
                "title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", channelId='" + channelId + '\'' +
                '}';
    }
}
