/*
 * Requests a communication token from the getToken action. newInstance sets the API key and login
 * code, which onPrepareBody posts as two form fields. onParseResponse turns the response's
 * attributes string into a TokenEntry through JsonUtil.
 */
package com.torlador.app.net.impl;

import com.torlador.app.net.ActionConstants;
import com.torlador.app.net.BaseAction;
import com.torlador.app.net.entry.TokenEntry;
import com.torlador.app.utils.JsonUtil;
import com.torlador.app.utils.http.BaseResponse;

import java.util.Map;

/**
 * 获取通讯凭证
 *
 */
public class TokenAction extends BaseAction<TokenEntry> {

    private String apiKey;
    private String isLogin;

    /**
     * Private, so instances come only from newInstance, which fills both fields before request()
     * can run.
     */
    private TokenAction() {
        super(ActionConstants.ACTION_GETTOKEN);
    }

    public static final TokenAction newInstance(String apiKey,String isLogin) {
        TokenAction action = new TokenAction();
        action.apiKey = apiKey;
        action.isLogin = isLogin;
        return action;
    }



    @Override
    protected void onPrepareBody(Map<String, Object> map) {
        map.put("apiKey", apiKey);
        map.put("isLogin", isLogin);

    }

    @Override
    protected TokenEntry onParseResponse(BaseResponse<String> response) {
        return JsonUtil.toObject(response.getAttributes(), TokenEntry.class);
    }


}
