/*
 * Holds a single payInfo string, the only field of this payment response.
 */
package com.torlador.app.module.bean;

public class AlipayInfo {

    public String payInfo;
}
