/*
 * Builds and starts remote calls for callers that only supply a callback. getToken creates a
 * TokenAction from the API key constant and the login code read from shared preferences, attaches
 * the callback and starts the request.
 */
package com.torlador.app.net;

import com.torlador.app.application.MyApplication;
import com.torlador.app.net.callback.OnRequestCallback;
import com.torlador.app.net.entry.TokenEntry;
import com.torlador.app.net.impl.TokenAction;
import com.torlador.app.utils.SPUtils;

/**
 * 接口调用防止工厂
 */
public class InterfaceFactory {

    /**
     * APIKEY
     */
    private static final String APIKEY = "YOUR_API_KEY";


    /**
     * Holds the last value read; each getToken call reads it again.
     */
    private static String isLogin;

    private static String getIsLogin() {
        // The stored login code, "" when logged out: TokenAction may send no null.
        isLogin = SPUtils.getStringPreference(MyApplication.getInstance(), SPUtils.KEY_LOGINCODE, "");
        return isLogin;
    }


    /**
     * 获取通讯凭证
     *
     * @param callback 回调
     */
    public static void getToken(OnRequestCallback<TokenEntry> callback) {
        TokenAction action = TokenAction.newInstance(APIKEY, getIsLogin());
        action.setOnRequestCallback(callback);
        action.request();
    }
}
