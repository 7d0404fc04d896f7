/*
 * One progress entry: an info text and its time, both strings.
 */
package com.torlador.app.module.bean;

/**
 * 工商注册局传送进度
 */
public class DataTranferLog {

    public String info;

    public String time;
}
