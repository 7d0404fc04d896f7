package com.torlador.app.net;

/**
 * 存放url
 *
 * 命名规则：Action+功能 即为说明
 */
public class ActionConstants {

    /**
     * 获取通讯凭证
     */
    public static final String ACTION_GETTOKEN = "tokenController.do?getToken";
    
}
