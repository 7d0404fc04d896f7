/*
 * Login result callback: a success flag, plus the response on success or an error message on
 * failure.
 */
package com.torlador.app.control.login;

/**
 * 登录接口回调
 */
public interface LoginCallView {

    public void loginCall(boolean success, Object obj);
}
