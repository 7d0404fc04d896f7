/*
 * Pass-through push payload: a type string plus a Msg body.
 */
package com.torlador.app.push;

/**
 * <p/>
 * 类说明：推送透传消息格式
 */
public class PushMessageModel {
    public String pushType;
    public Msg custom_content;
}
