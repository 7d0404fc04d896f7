/*
 * Pairs a description string with a time string as public fields.
 */
package com.torlador.app.module.bean.subbean;

public class DescInfo {

    public String desc;
    public String time;
}
