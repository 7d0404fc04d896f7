/*
 * Serializable contact address record; isDefault() turns the string flag into a boolean.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;

public class Address implements Serializable {

    public String id;

    public String address;

    public String linkPerson;

    public String linkPhone;

    // 1:默认
    public String isDefault;


    /**
     * True only when the flag is exactly "1"; null or any other value means not default.
     */
    public boolean isDefault() {
        return "1".equals(isDefault);
    }


}
