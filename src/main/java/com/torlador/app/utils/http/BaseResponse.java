/*
 * Generic envelope for server replies: a success flag and message, an untyped obj, and attributes
 * parsed as the caller's type T.
 */
package com.torlador.app.utils.http;

/**
 * 接口返回的统一结构 {success, msg, obj, attributes}
 */
public class BaseResponse<T> {
    private boolean success;
    private String msg;
    // "1" 表示登录已失效
    private Object obj;
    private T attributes;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }

    public T getAttributes() {
        return attributes;
    }
}
