/*
 * Serializable user profile, the type DataCache keeps in userInfo. balance is a primitive double
 * that reads 0.0 when unset.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;

public class UserInformation implements Serializable {

    public String id;

    public String phone;

    // 网名
    public String nickname;

    public String headImage;

    public String email;

    // 是否登录成功
    public String islogin;

    // 地区ID
    public String area;

    public String address;

    public double balance; // 用户余额

}
